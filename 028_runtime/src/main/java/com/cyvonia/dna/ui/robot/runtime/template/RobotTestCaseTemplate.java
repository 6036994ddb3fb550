/*
 * Collects the activities of one test case by id and links them with condition transitions.
 * Finders are also recorded as symbols, so buildScript declares a variable for each one before
 * RobotUtil writes the flow from start to end.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.Activity;
import com.cyvonia.dna.ui.robot.runtime.model.Condition;
import com.cyvonia.dna.ui.robot.runtime.model.Finder;
import com.cyvonia.dna.ui.robot.runtime.model.Transition;
import com.cyvonia.dna.ui.robot.runtime.util.RobotUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RobotTestCaseTemplate {
	/**
	 * Ids are keys, so adding an activity or finder with an existing id replaces the earlier
	 * entry.
	 */
	private Map<String,Activity> activities=new HashMap<String,Activity>();
	private Activity start;
	private Activity end;
	private List<String> symbols=new ArrayList<String>();
	
	public void addActivity(Activity ac){
		activities.put(ac.getId(), ac);
	}
	public void addFinder(Finder f){
		activities.put(f.getId(), f);
		symbols.add(f.getId());
	}
	public void addTransition(Transition tr){
		
	}
	public Activity getActivity(String id){
		return activities.get(id);
	}
	/**
	 * Both ids must already be present. An unknown id yields null, and the addOutTransition or
	 * addInTransition call then throws NullPointerException.
	 */
	public void addTransition(String id,String beginId,String endId,String condition){
		Activity begin=activities.get(beginId);
		Activity end=activities.get(endId);
		
		Transition tr=new Condition(id,condition,begin,end);
		begin.addOutTransition(tr);
		end.addInTransition(tr);
	}
	public Activity getEnd() {
		return end;
	}
	public void setEnd(Activity end) {
		this.end = end;
	}
	public Activity getStart() {
		return start;
	}
	public void setStart(Activity start) {
		this.start = start;
	}
	public String buildScript(){
		StringBuffer buffer=new StringBuffer();
		Iterator<String> iterator=symbols.iterator();
		while(iterator.hasNext()){
			String symbol=iterator.next();
			// For a finder with id f1, this writes "var f1;" followed by CRLF. A finder added
			// twice is declared twice.
			buffer.append("var "+symbol+";\r\n");
		}
		RobotUtil.buildScript(buffer,start,end);
		return buffer.toString();
	}
}
