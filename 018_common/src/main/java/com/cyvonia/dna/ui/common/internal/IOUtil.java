/*
 * Reads a whole byte stream into memory, then decodes it as text in one step.
 */
package com.cyvonia.dna.ui.common.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.management.RuntimeErrorException;

public class IOUtil {
	
	/**
	 * 读取输入流内容
	 * @param in			输入流
	 * @param encoding	 	编码格式
	 * @return 流内容
	 * @throws UnsupportedEncodingException
	 */
	public static String readStream(InputStream in, String encoding)
			throws UnsupportedEncodingException {
		// A null stream is rejected at once with IllegalArgumentException.
		if(in == null ){
			throw new IllegalArgumentException("不合法的输入流");
		}
		byte[] buffer = new byte[1024];
		int readed = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			while ((readed = in.read(buffer, 0, 1024)) > 0) {
				out.write(buffer, 0, readed);
			}
		} catch (IOException e) {
			// Read failures become an unchecked RuntimeErrorException whose message includes the
			// stream's toString.
			throw new RuntimeErrorException(null,"读取文件出错！"+in);
		}
		// Decoding once at the end keeps multi-byte characters that are split across 1024-byte
		// reads intact. The stream is left open for the caller.
		return out.toString(encoding);

	}
}
