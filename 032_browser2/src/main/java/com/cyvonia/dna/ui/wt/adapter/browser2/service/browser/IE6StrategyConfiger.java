/*
 * Sets the static IE6_STRATEGY from the type attribute of the ie6Strategy element. It starts as
 * PLUGIN, and only an exact, case-sensitive "update" or "pure" changes it. Any other value, null
 * or "plugin" leaves the current setting, so an earlier change is not reverted.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.browser;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.ui.engine.config.UICongifGather;

public class IE6StrategyConfiger implements UICongifGather {
	
	public static final String UPDATE = "update";
	public static final String PLUGIN = "plugin";
	public static final String PURE = "pure";
	public static String IE6_STRATEGY = PLUGIN;
	
	@Override
	public String getGroupName() {
		return "browser2-config";
	}

	@Override
	public String getElementName() {
		return "ie6Strategy";
	}

	@Override
	public void parseElement(SXElement element) {
		String strategy = element.getAttribute("type");
		if(UPDATE.equals(strategy)) 
			IE6_STRATEGY = UPDATE;
		else if(PURE.equals(strategy)) 
			IE6_STRATEGY = PURE;
	}

	@Override
	public String getGroupAlias() {
		return "browser-config";
	}

}
