package com.cyvonia.dna.ui.form.plugin;

import java.net.URL;

public interface IPluginResource {
	/**
	 * 获取资源所在的插件名称
	 * 
	 * @return
	 */
	public String getPluginId();

	/**
	 * 获取资源名称
	 * 
	 * @return
	 */
	public String getResourceName();

	/**
	 * 获取资源的完整名称
	 * 
	 * @return
	 */
	public String getFullName();

	/**
	 * 获取文件的URL
	 * 
	 * @return
	 */
	public URL getResource();
}
