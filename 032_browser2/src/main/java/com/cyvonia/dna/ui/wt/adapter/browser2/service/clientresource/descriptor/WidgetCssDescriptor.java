/*
 * Names two widget stylesheets, button.css and text.css, found under the parent's base path with
 * css/ appended directly.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public class WidgetCssDescriptor extends BrowserDescriptor {
	@Override
	protected String[] getFilenames() {
		return new String[] {
				"button.css",
				"text.css",
		};
	}

	@Override
	public String getBasePath() {
		return super.getBasePath() + "css/";
	}
}
