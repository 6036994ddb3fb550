/*
 * Joins the request and response sides of one exchange, and adds flush, close and a status code.
 */
package com.cyvonia.dna.ui.platform.channel;

import java.io.IOException;

public interface Channel extends Request, Response {

	public void flush() throws IOException;

	/**
	 * 关闭通道，立即释放该通道所占用的系统资源
	 */
	public void close();

	/**
	 * 获取通道当前的状态（HTTP状态码，200-OK）
	 */
	public int getStatus();
}
