/*
 * Looks up per-entry UI settings for the theme and the favicon. Both public methods go through
 * getEntryValue, which finds a Context and an entry name from the given channel, else the thread's
 * current channel, else the current Display, and then asks that context's UIEntryDataProvider for
 * a String under the given key.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.wt.ThemeManager;
import com.cyvonia.dna.ui.wt.UIEntryDataProvider;
import com.cyvonia.dna.ui.wt.widgets.Display;

/**
 * 入口的界面信息：主题与网页图标。
 * 主题依次取客户端选定的主题（cookie）、入口数据提供器（UIEntryDataProvider）给出的主题、缺省主题。
 */
public class EntryInfoUtil {

	/**
	 * @param channel 当前请求的通道；为null时取当前界面容器的入口
	 */
	public static String getThemeName(UIChannel channel) {
		// Each candidate is used only if supportTheme accepts it; otherwise the next source is
		// tried.
		String theme = ThemeManager.getCookieTheme();
		if (ThemeManager.supportTheme(theme)) {
			return theme;
		}
		theme = getEntryValue(channel, UIEntryDataProvider.KEY.Theme);
		if (ThemeManager.supportTheme(theme)) {
			return theme;
		}
		return ThemeManager.getDefaultTheme();
	}

	/**
	 * 入口的网页图标地址，没有时为null
	 */
	public static String getFaviconUrl(UIChannel channel) {
		return getEntryValue(channel, UIEntryDataProvider.KEY.FavoriteIconUrl);
	}

	/**
	 * Returns null when no context or entry name can be found, when the context has no provider,
	 * or when the lookup throws anything.
	 */
	private static String getEntryValue(UIChannel channel, UIEntryDataProvider.KEY key) {
		Context context = null;
		String entryName = null;
		if (channel == null) {
			Channel current = Channel.currentChannelHolder.get();
			if (current instanceof UIChannel) {
				channel = (UIChannel) current;
			}
		}
		if (channel != null) {
			context = channel.getContext();
			entryName = channel.getEntryName();
		}
		// The Display is consulted only when the channel gave no entry name, and its situation
		// becomes the context only if the channel supplied none.
		if (entryName == null) {
			Display display = Display.getCurrent();
			if (display != null) {
				entryName = display.getEntryName();
				if (context == null) {
					context = display.getSituation();
				}
			}
		}
		if (context == null || entryName == null) {
			return null;
		}
		try {
			UIEntryDataProvider provider = context.find(UIEntryDataProvider.class);
			if (provider == null) {
				return null;
			}
			return provider.getValue(context, entryName, String.class, key);
		} catch (Throwable e) {
			return null;
		}
	}
}
