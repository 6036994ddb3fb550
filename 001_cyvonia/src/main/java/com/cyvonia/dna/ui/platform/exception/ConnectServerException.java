/*
 * Supplies the user-facing message and the numbered advice for a failed server connection.
 * ServiceInvokerExecutor raises it in place of a ConnectException, and getExceptionMessage returns
 * null.
 */
package com.cyvonia.dna.ui.platform.exception;

public class ConnectServerException extends PlatformException {

	private static final long serialVersionUID = 1L;

	@Override
	public String doGetMessage() {
		StringBuffer message = new StringBuffer();
		message.append("连接服务器时发生错误：");
		return message.toString();
	}

	@Override
	public String doGetAdvice() {
		StringBuffer message = new StringBuffer();
		message.append("\t").append("1、重新连接").append("\n");
		return message.toString();
	}

	@Override
	public String getExceptionMessage() {
		return null;
	}

}
