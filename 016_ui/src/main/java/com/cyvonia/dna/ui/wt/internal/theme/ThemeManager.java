/*
 * Holds one process-wide registry from theme name to ThemeProvider. Every method synchronizes on
 * the single instance, and the LinkedHashMap keeps registration order, so getThemes lists
 * providers in the order their names were first put.
 */
package com.cyvonia.dna.ui.wt.internal.theme;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主题登记处：主题名到主题提供者（由ThemeProviderGather从发布的主题中收集）
 */
public class ThemeManager {

	private static final ThemeManager INSTANCE = new ThemeManager();

	private final Map<String, ThemeProvider> themes = new LinkedHashMap<String, ThemeProvider>();

	private ThemeManager() {
	}

	public static ThemeManager getInstance() {
		return INSTANCE;
	}

	public synchronized void putTheme(String name, ThemeProvider provider) {
		themes.put(name, provider);
	}

	public synchronized ThemeProvider getTheme(String name) {
		if (name == null) {
			return null;
		}
		return themes.get(name);
	}

	public synchronized ThemeProvider[] getThemes() {
		return themes.values().toArray(new ThemeProvider[themes.size()]);
	}
}
