/*
 * Renders a tab folder with its tabs stacked down the left side: the header is written before the
 * body, so the tab column comes ahead of the content.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;

public class LeftTabFolderHtmlCreator extends LongitudinalTabFolderHtmlCreator {

	public static final LeftTabFolderHtmlCreator INSTANCE = new LeftTabFolderHtmlCreator();

	@Override
	protected void doCreateHtml(final TabFolderElement widgetElement, final TagBuilder builder) {

		writeHeader(widgetElement, builder);

		writeBody(widgetElement, builder);
	}

	@Override
	protected String getSuffix() {
		return "-left";
	}

	@Override
	protected String getSuffixForImg() {
		// Class names use "-left" but image names use the shorter "-l", for example
		// header-left-l.gif.
		return "-l";
	}

}
