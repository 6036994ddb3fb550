/*
 * Tells the client to refresh, with a message and whether the session is reset. Whether the
 * refresh is required is fixed at creation; the other two values can be changed later.
 */
package com.cyvonia.dna.ui.engine;

/**
 * 引导客户端刷新界面的通知指令
 */
public class RefreshDirective {

	private final boolean necessary;

	private boolean resetSession;

	private String message;

	/**
	 * @param necessary
	 *            是否必须刷新
	 * @param resetSession
	 *            是否重置会话
	 * @param message
	 *            提示信息
	 */
	public RefreshDirective(boolean necessary, boolean resetSession, String message) {
		this.necessary = necessary;
		this.resetSession = resetSession;
		this.message = message;
	}

	public boolean isNecessary() {
		return necessary;
	}

	public boolean isResetSession() {
		return resetSession;
	}

	public void setResetSession(boolean resetSession) {
		this.resetSession = resetSession;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
