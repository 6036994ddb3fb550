package com.cyvonia.dna.ui.launch;

import java.net.URL;

/**
 * 插件资源提供者
*/
public interface IPluginResourceProvider {
	
	/**
	* 获取当前资源
	* @param id
	* 		插件ID
	* @param path
	* 		资源路径
	* @return URL
	**/
	URL getResource(String id, String path);

	/**
	 * 获取插件版本
	 * 
	 * @param id
	 * 		插件ID
	 */
	public String getPluginVersion(String id);
	
	/**
	 * 获取信息定义默认值
	 * <p>
	* 传入信息定义提供类的全名，获取其中默认值
	*/
	public String getInfoDefineDefaultText(String name);
}
