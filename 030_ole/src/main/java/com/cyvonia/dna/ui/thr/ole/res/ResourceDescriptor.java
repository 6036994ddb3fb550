package com.cyvonia.dna.ui.thr.ole.res;

import java.io.IOException;

/**
 * 资源描述符
 */
public interface ResourceDescriptor {

	/**
	 * 获取资源ID
	 */
	String getId();

	/**
	 * 获取资源内容
	 */
	byte[] getContent() throws IOException;

	/**
	 * 释放资源
	 */
	void dispose();
}
