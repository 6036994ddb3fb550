/*
 * Declares what a service sees of one request: its context, session and client, its parameters,
 * body and uploaded files. It also declares how the response is written, as text or bytes with
 * type, length, download name and optional gzip. Attributes, headers and cookies are kept through
 * it, and postRequest runs after the service is done.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONObject;

/**
 * 通道：一次客户端请求及其响应，服务通过它读取请求、写出结果
 */
public interface Channel {

	/**
	 * 当前线程正在处理的通道
	 */
	ThreadLocal<Channel> currentChannelHolder = new ThreadLocal<Channel>();

	/**
	 * 请求所在的DNA上下文
	 */
	ContextSPI getContext();

	/**
	 * 请求所属的会话
	 */
	Session getSession();

	/**
	 * 发出请求的客户端描述
	 */
	ClientDescriptor getClientDescriptor();

	String getParameter(String name) throws IOException;

	/**
	 * 请求体的文本
	 */
	String getRequestContent() throws IOException;

	/**
	 * 上传的文件名
	 */
	String[] getFileNames() throws IOException;

	/**
	 * Takes one of the names that getFileNames returns.
	 */
	InputStream getFileContent(String fileName) throws IOException;

	PrintWriter getWriter() throws IOException;

	OutputStream getOutputStream() throws IOException;

	void setContentType(String contentType);

	void setContentLength(int length);

	/**
	 * 以附件形式下载
	 */
	void setFileName(String fileName) throws IOException;

	/**
	 * @param isOpenWindow
	 *            是否在浏览器中直接打开
	 */
	void setFileName(String fileName, boolean isOpenWindow) throws IOException;

	/**
	 * 客户端接受gzip时写出压缩后的内容
	 * 
	 * @return 是否已写出
	 */
	boolean trySetGzipContent(byte[] gzipContent) throws IOException;

	/**
	 * 服务处理完请求之后调用
	 */
	void postRequest();

	String getInteralCookie(String key);

	void setInteralCookie(String key, String value);

	void removeInteralCookie(String key);

	Object getAttribute(String name);

	void setAttribute(String name, Object value);

	Object removeAttribute(String name);

	/**
	 * The system cookie is read and set as one JSON object.
	 */
	JSONObject getSystemCookie();

	void setSystemCookie(JSONObject obj);

	String getHeader(String key);

	void setHeader(String key, String value);

	String getCookie(String key);

	void setCookie(String key, String value);
}
