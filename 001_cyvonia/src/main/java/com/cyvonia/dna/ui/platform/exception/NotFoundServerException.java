/*
 * Supplies the message and advice for an invalid or unreachable address. ServiceInvokerExecutor
 * raises it on a non-200 status and in place of an UnknownHostException. The advice lists three
 * tab-indented, numbered lines, each ending in a newline.
 */
package com.cyvonia.dna.ui.platform.exception;

/**
 * 未发现服务器异常
 */
public class NotFoundServerException extends PlatformException {

	private static final long serialVersionUID = 1L;

	@Override
	public String doGetMessage() {
		StringBuffer message = new StringBuffer();
		message.append("连接地址无效：");
		return message.toString();
	}

	@Override
	public String doGetAdvice() {
		StringBuffer message = new StringBuffer();
		message.append("\t").append("1、地址正确").append("\n");
		message.append("\t").append("2、服务器开机").append("\n");
		message.append("\t").append("3、网络连接正常").append("\n");
		return message.toString();
	}

	@Override
	public String getExceptionMessage() {
		return null;
	}

}
