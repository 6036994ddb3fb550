/*
 * Supplies per-entry values, favicon URL or theme, typed as a caller-requested facade class.
 */
package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.core.Context;

public interface UIEntryDataProvider {
	public enum KEY {
		FavoriteIconUrl, Theme
	}

	<TFacade> TFacade getValue(Context cxt, String entryKey, Class<TFacade> facadetype, KEY key);
}
