/*
 * Turns a graph of activities into script text by following outgoing transitions depth-first from
 * a start activity, wrapping each branch in an if block when its transition has a condition; also
 * joins string arrays with a connector.
 */
package com.cyvonia.dna.ui.robot.runtime.util;

import com.cyvonia.dna.ui.robot.runtime.model.Activity;
import com.cyvonia.dna.ui.robot.runtime.model.Transition;

import java.util.List;

public class RobotUtil {

	/**
	 * 根据节点编译成脚本
	 * 
	 * @param buff
	 * @param strat
	 * @param end
	 */
	public static void buildScript(StringBuffer buff, Activity strat, Activity end) {
		// Recursion stops once the walk reaches the end activity.
		if(strat == end) {
			return ;
		}
		List<Transition> stratTrs = strat.getOutTransitions();
		for(Transition tr : stratTrs) {
			String exp = tr.getCondition();
			if(exp != null && !"".equals(exp)) {
				buff.append("if(").append(exp).append(") {\r\n");
			}
			Activity next = tr.getEnd();
			// The target's own script is written before its successors are walked.
			buff.append(next.scripting());
			buff.append("\r\n");
			buildScript(buff, next, end);
			if(exp != null && !"".equals(exp)) {
				buff.append("}\r\n");
			}
		}
	}

	/**
	 * 拼接字符串
	 * @param strings
	 * @param connector
	 * @return
	 */
	public static String combineStrings(String[] strings, String connector){
		// Null input gives null, while an empty array gives an empty string.
		if(strings==null || connector==null){
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		int len = strings.length;
		for(int i=0;i<len;i++){
			// The connector is left off after the last element, so {"a","b"} with "," gives "a,b".
			if(i!=len-1){
				buffer.append(strings[i]).append(connector);
			}else{
				buffer.append(strings[i]);
			}
		}
		return buffer.toString();
	}
}
