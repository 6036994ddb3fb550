package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 执行活动流转边
 */
public abstract class Transition extends RobotTestElement {
	private String condition;
	private Activity begin;
	private Activity end;

	/**
	 * 创建流转辩对象
	 * 
	 * @param id
	 *            流转辩标识
	 * @param condition
	 *            流转条件表达式
	 * @param begin
	 *            开始节点
	 * @param end
	 *            结束节点
	 */
	public Transition(String id, String condition, Activity begin,
			Activity end) {
		super(id);
		this.condition = condition;
		this.begin = begin;
		this.end = end;
	}

	/**
	 * @return the condition
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the begin
	 */
	public Activity getBegin() {
		return begin;
	}

	/**
	 * @param begin
	 *            the begin to set
	 */
	public void setBegin(Activity begin) {
		this.begin = begin;
	}

	/**
	 * @return the end
	 */
	public Activity getEnd() {
		return end;
	}

	/**
	 * @param end
	 *            the end to set
	 */
	public void setEnd(Activity end) {
		this.end = end;
	}

	@Override
	public String scripting() {
		return "";
	}

}
