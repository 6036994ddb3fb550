/*
 * Supplies the message and advice for an application that cannot be found. The advice is one
 * tab-indented, newline-ended line about the protocol part of the entered address.
 */
package com.cyvonia.dna.ui.platform.exception;

public class NotFoundApplicationException extends PlatformException {

	private static final long serialVersionUID = 1L;

	@Override
	public String doGetMessage() {
		StringBuffer message = new StringBuffer();
		message.append("未发现应用");
		return message.toString();
	}

	@Override
	public String doGetAdvice() {
		StringBuffer message = new StringBuffer();
		message.append("\t")
				.append("1、请确定输入地址的协议部分是否正确")
				.append("\n");
		return message.toString();
	}

	@Override
	public String getExceptionMessage() {
		return null;
	}

}
