/*
 * Keeps a channel's request settings: a data type, either a string body or a file array, and
 * name-value parameters. The type must be set before the data, because each setRequestData checks
 * it and throws IllegalArgumentException on a mismatch. The default type, 0, is the simple type
 * and accepts neither kind of data.
 */
package com.cyvonia.dna.ui.platform.channel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractChannel implements Channel {

	protected int requestDataType;
	protected String requestString;
	protected File[] requestFiles;
	protected Map<String, String> reqeustParameters = new HashMap<String, String>();

	@Override
	public void setRequestDataType(int type) {
		this.requestDataType = type;
	}

	@Override
	public void setParameter(String name, String value) {
		// A null name or value is silently dropped, and a repeated name replaces the earlier
		// value.
		if (name != null && value != null) {
			reqeustParameters.put(name, value);
		}
	}

	@Override
	public void setRequestData(String text) {
		if (requestDataType != REQUEST_DATA_TYPE_STRING) {
			throw new IllegalArgumentException("数据类型不匹配");
		}
		this.requestString = text;
	}

	@Override
	public void setRequestData(File[] files) throws FileNotFoundException {
		if (requestDataType != REQUEST_DATA_TYPE_FILE) {
			throw new IllegalArgumentException("数据类型不匹配");
		}
		this.requestFiles = files;
	}

}
