/*
 * Declares read access to a response as text or as a stream, with its length and content type,
 * plus abort.
 */
package com.cyvonia.dna.ui.platform.channel;

import java.io.IOException;
import java.io.InputStream;

public interface Response {

	public String getResponseAsString() throws IOException;

	public InputStream getResponseAsStream() throws IOException;

	/**
	 * 
	 * @return 返回响应数据长度
	 */
	public int getContentLength();

	public String getContentType();

	public void abort();

}
