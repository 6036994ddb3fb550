/*
 * Renders a tab folder with the tab strip above the content: the header is written before the
 * body. Because getSuffixForImg is not overridden, the image names use "-top" as well.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;

public class TopTabFolderHtmlCreator extends TabFolderHtmlCreator {

	public static final TopTabFolderHtmlCreator INSTANCE = new TopTabFolderHtmlCreator();

	@Override
	protected void doCreateHtml(final TabFolderElement widgetElement, final TagBuilder builder) {

		this.writeHeader(widgetElement, builder);

		this.writeBody(widgetElement, builder);

	}

	@Override
	protected String getSuffix() {
		return "-top";
	}

}
