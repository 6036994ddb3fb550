/*
 * Declares how a caller fills a request: named parameters, plus a body whose kind is chosen by one
 * of the three data type constants before the matching setRequestData call.
 */
package com.cyvonia.dna.ui.platform.channel;

import java.io.File;
import java.io.FileNotFoundException;

public interface Request {

	// 简单数据
	public static final int REQUEST_DATA_TYPE_SIMPLE = 0;
	// 字符串数据
	public static final int REQUEST_DATA_TYPE_STRING = 1;
	// 二进制文件数据
	public static final int REQUEST_DATA_TYPE_FILE = 2;

	public void setParameter(String name, String value);

	public void setRequestDataType(int type);

	public void setRequestData(String jsonStr);

	public void setRequestData(File[] files) throws FileNotFoundException;

}
