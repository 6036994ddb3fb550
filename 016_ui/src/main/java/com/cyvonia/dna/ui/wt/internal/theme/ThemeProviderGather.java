/*
 * Reads theme declarations from bundle elements. Each parsed element yields a ThemeProviderInfo
 * and also registers a ThemeProvider under the theme name with ThemeManager.getInstance().
 */
package com.cyvonia.dna.ui.wt.internal.theme;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;

public class ThemeProviderGather
		extends
		NamedFactory<ThemeProvider, com.cyvonia.dna.ui.wt.internal.theme.ThemeProviderInfo> {

	@Override
	protected ThemeProvider doNewElement(final Context context,
			final ThemeProviderInfo meta, final Object... adArgs) {
		return null;
	}

	@Override
	protected ThemeProviderInfo parseElement(final SXElement element,
			final BundleToken bundle) throws Throwable {
		final ThemeProviderInfo providerInfo = new ThemeProviderInfo(element,
				bundle);
		final String name = providerInfo.getThemeName();
		final ThemeProvider provider = new ThemeProvider(name,
				providerInfo.getBundleID());
		provider.setUrl(providerInfo.getUrl());
		// Registration happens while parsing, so a theme is known to ThemeManager as soon as its
		// element is read.
		ThemeManager.getInstance().putTheme(name, provider);

		return providerInfo;
	}

}
