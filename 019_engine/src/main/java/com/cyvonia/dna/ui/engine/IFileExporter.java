/*
 * Describes a file for download (its type, length, name and open-in-browser flag); run writes its
 * bytes to the given stream.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.core.Context;

import java.io.OutputStream;

/**
 * 文件导出器，由file_export服务写给客户端
 */
public interface IFileExporter {

	String getContentType();

	/**
	 * @return 长度未知时返回0
	 */
	int getContentLength();

	String getFileName();

	/**
	 * 是否在浏览器中直接打开（否则作为附件下载）
	 */
	boolean isOpenWindow();

	/**
	 * 写出文件内容
	 */
	void run(Context context, OutputStream out) throws Throwable;
}
