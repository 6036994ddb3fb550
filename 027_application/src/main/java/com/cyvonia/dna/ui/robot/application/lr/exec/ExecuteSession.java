/*
 * Mutable per-user holder. The action list is set once at construction and kept as the same
 * reference. The session id and verification code stay null until their setters run, so any reader
 * must expect null before then.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import com.cyvonia.dna.ui.robot.application.lr.actions.ActionInstance;

import java.util.List;

// 一个虚拟用户的执行会话：动作实例列表，以及初始化界面引擎后得到的会话标识和校验码
public class ExecuteSession {
	private List<ActionInstance> actionInstanceList;
	private String sessionId;
	private String verificationCode;

	public ExecuteSession(List<ActionInstance> actionInstanceList) {
		this.actionInstanceList = actionInstanceList;
	}

	public List<ActionInstance> getActionInstanceList() {
		return this.actionInstanceList;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getVerificationCode() {
		return this.verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
