package com.cyvonia.dna.ui.wt.provider;

import org.json.JSONObject;

/**
 * 为客户端组件提供数据.
 */
public interface ClientDataProvider {

	/**
	 * 根据视图组件的输入元素获取客户端组件数据
	 *
	 * @param input
	 *            视图组件的输入数据元素
	 * @return 对应客户端组件的数据，如果该组件不获取客户端数据，则返回null
	 */
	JSONObject getClientData(Object input);
}
