/*
 * Stores the url attribute of the ie6Plugin configuration element in a static field shared across
 * the program, and each parsed element overwrites the previous value.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.browser;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.ui.engine.config.UICongifGather;

public class IE6PluginDownloadConfiger implements UICongifGather {
	
	public static String IE6_PLUGIN_URL = "";

	@Override
	public String getGroupName() {
		return "browser2-downloads";
	}

	@Override
	public String getElementName() {
		return "ie6Plugin";
	}

	@Override
	public void parseElement(SXElement element) {
		IE6_PLUGIN_URL = element.getAttribute("url");
	}

	@Override
	public String getGroupAlias() {
		return "browser-downloads";
	}

}
