package com.cyvonia.dna.ui.robot.runtime.model;

import java.util.LinkedList;
import java.util.List;

/**
 * 自动化脚本执行活动，根据定义产生脚本片段并执行
 * 
 */
public  abstract class Activity extends RobotTestElement {
	private List<Transition> ins = new LinkedList<Transition>();
	private List<Transition> outs = new LinkedList<Transition>();

	/**
	 * 创建脚本执行活动
	 * 
	 * @param id
	 *            活动标识
	 */
	public Activity(String id) {
		super(id);
	}

	/**
	 * 添加入流转辩
	 * 
	 * @param in
	 */
	public void addInTransition(Transition in) {
		ins.add(in);
	}

	/**
	 * 添加出流转辩
	 * 
	 * @param out
	 */
	public void addOutTransition(Transition out) {
		outs.add(out);
	}

	/**
	 * 删除入流转辩
	 * 
	 * @param in
	 */
	public void removeInTransition(Transition in) {
		ins.remove(in);
	}
	
	/**
	 * 删除出流转辩
	 * 
	 * @param out
	 */
	public void remove(Transition out) {
		outs.remove(out);
	}


	/**
	 * 获取所有入流程边
	 * 
	 * @return
	 */
	public List<Transition> getInTransitions() {
		return ins;
	}

	/**
	 * 获取所有出流程边
	 * 
	 * @return
	 */
	public List<Transition> getOutTransitions() {
		return outs;
	}
}
