/*
 * Deprecated UI entry that also answers keyed configuration values, such as a theme name or
 * favicon URL, for a given entry context.
 */
package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.ui.engine.UIEntryContext;

@Deprecated
public interface ExtendUIEntry extends UIEntry {
	/**
	 * 入口配置数据类型：主题ID
	 */
	final static public String KEY_THEME_NAME = "THEME_NAME";
	final static public String KEY_FAVICON_URL = "FAVICON_URL";
	public String getValue(final UIEntryContext cxt, final String KEY);
}
