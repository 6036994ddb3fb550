/*
 * Mutable record of one test outcome: a title fixed at construction, success and server-error
 * flags, a message, start and stop times, and a child list that builds the result tree.
 * createVirtualResult yields a node whose title is null.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一个测试用例的执行结果，结果有父子关系（被引用的测试用例为子结果）。
 * 虚拟结果为结果树的根，不对应测试用例。
 *
 */
public class RobotTestResult {

	private String title;

	/**
	 * Defaults to true, so a result that nothing has marked as failed counts as passed.
	 */
	private boolean succeed = true;

	private boolean serverError;

	private String msg;

	private Date startTime;

	private Date stopTime;

	private RobotTestResult parent;

	private List<RobotTestResult> children = new ArrayList<RobotTestResult>();

	public RobotTestResult(String title) {
		this.title = title;
	}

	public static RobotTestResult createVirtualResult() {
		return new RobotTestResult(null);
	}

	public String getTitle() {
		return title;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isServerError() {
		return serverError;
	}

	public void setServerError(boolean serverError) {
		this.serverError = serverError;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public List<RobotTestResult> getChildren() {
		return children;
	}

	/**
	 * The back-link is set before the child is added, so getParent on any child added here returns
	 * this node; adding the same child twice lists it twice.
	 */
	public void addChildren(RobotTestResult child) {
		child.parent = this;
		children.add(child);
	}

	public RobotTestResult getParent() {
		return parent;
	}

	/**
	 * Empties only this node's list; each removed child's parent link still points here.
	 */
	public void clear() {
		children.clear();
	}
}
