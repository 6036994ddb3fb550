/*
 * Static facade over the internal theme registry that decides which theme the current request
 * uses. Theme names are copied from the registry once, at class load, into a list that
 * supportTheme checks; the chosen theme is stored per client in an internal cookie on the channel
 * bound to the current thread. getCurrentTheme reads that cookie and falls back to getDefaultTheme
 * when the value is missing or unsupported, while changeTheme validates, writes the cookie and
 * refreshes the current display.
 */
package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeProvider;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理系统中不同主题的切换.
 */
public class ThemeManager {
	private static com.cyvonia.dna.ui.wt.internal.theme.ThemeManager manager = com.cyvonia.dna.ui.wt.internal.theme.ThemeManager
			.getInstance();
	/**
	 * Filled only by the static block below, so providers registered with the internal manager
	 * after this class loads are never listed.
	 */
	private static List<String> themes = new ArrayList<String>();
	private static final String __theme__ = "__theme__";
	static {
		ThemeProvider[] tdps = manager.getThemes();
		for (int i = 0; i < tdps.length; i++) {
			themes.add(tdps[i].getName());
		}
	}

	/**
	 * 判断是否支持指定的主题.
	 * 
	 * @param theme
	 *            主题名
	 * @return 如果支持指定的主题返回true,否则返回false
	 */
	public static boolean supportTheme(String theme) {
		if (theme == null)
			return false;
		if (!themes.contains(theme))
			return false;
		// With the isJWT4 flag set any registered theme is accepted; otherwise only "default" and
		// "sky" pass, even when other themes are registered.
		if (ClientDescriptorRegistry.isJWT4) {
			return true;
		} else {
			if (theme.equals("default") || theme.equals("sky"))
				return true;
		}
		return false;
	}

	/**
	 * 获取所有的主题名
	 * 
	 * @return 所有的主题名
	 */
	public static String[] getThemes() {
		// Returns a fresh array, so callers cannot alter the shared list through it.
		return themes.toArray(new String[] {});
	}

	/**
	 * 改变主题
	 * 
	 * @param theme
	 *            主题名
	 * @return 客户端是否支持该主题.如果支持,返回true,否则返回false
	 */
	public static boolean changeTheme(String theme) {
		if (!supportTheme(theme)) {
			return false;
		}
		// Without a channel on this thread there is nowhere to store the cookie, so false is
		// returned even for a supported theme.
		Channel channel = Channel.currentChannelHolder.get();
		if (channel == null) {
			return false;
		}
		channel.setInteralCookie(__theme__, theme);
		// 设置了主题后需要将主题发送到客户端
		Display.getCurrent().refresh();
		return true;
	}

	/**
	 * 获取当前主题名
	 * 
	 * @return 当前主题名
	 */
	public static String getCurrentTheme() {
		// Example: a cookie of "sky" without isJWT4 is returned as is; a null cookie, or a
		// registered name other than "default" or "sky" without isJWT4, falls through to the
		// default.
		String result = getCookieTheme();
		if (supportTheme(result))
			return result;
		return getDefaultTheme();
	}

	public static String getCookieTheme() {
		Channel channel = Channel.currentChannelHolder.get();
		if (channel != null) {
			return channel.getInteralCookie(__theme__);
		}
		return null;
	}

	/**
	 * Uses the configured JWTProperty.THEME name only when the internal manager has a provider for
	 * it, otherwise the literal "default"; the result is not passed through supportTheme.
	 */
	public static String getDefaultTheme() {
		ThemeProvider theme = com.cyvonia.dna.ui.wt.internal.theme.ThemeManager
				.getInstance().getTheme(JWTProperty.THEME);
		if (theme == null) {
			return "default";
		} else {
			return JWTProperty.THEME;
		}
	}
}
