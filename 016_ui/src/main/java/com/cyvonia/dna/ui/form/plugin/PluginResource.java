/*
 * Names a resource by a plugin id plus a resource name, written as pluginId:name in getFullName,
 * in toString and in the one-argument constructor. Equality compares both parts. getResource
 * builds a file URL from the name alone, resolving a relative name against the working directory,
 * and returns null after logging if the URL cannot be built.
 */
package com.cyvonia.dna.ui.form.plugin;

import com.cyvonia.dna.ui.common.internal.LogUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 插件资源 插件名:文件名
 * 
 * 
 */
public class PluginResource implements IPluginResource {

	protected String pluginId, name;

	@Override
	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	@Override
	public String getResourceName() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getFullName() {
		return pluginId.concat(":").concat(name);
	}

	@Override
	public String toString() {
		return pluginId.concat(":").concat(name);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof PluginResource) {
			PluginResource temp = (PluginResource) obj;
			if (temp.name.equals(this.name)
					&& temp.pluginId.equals(this.pluginId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public URL getResource() {
		URL url = null;
		try {
			url = new File(this.name).toURL();
		} catch (MalformedURLException e) {
			LogUtil.log(e);
		}
		return url;
	}

	public PluginResource(String pluginId, String name) {
		this.pluginId = pluginId;
		this.name = name;
	}

	/**
	 * Expects pluginId:name; for example "ui:xsd/a.xsd" gives pluginId ui and name xsd/a.xsd, and
	 * any text after a second colon is dropped.
	 */
	public PluginResource(String fullName) {
		String[] strs = fullName.split(":");
		this.pluginId = strs[0];
		this.name = strs[1];
	}
}
