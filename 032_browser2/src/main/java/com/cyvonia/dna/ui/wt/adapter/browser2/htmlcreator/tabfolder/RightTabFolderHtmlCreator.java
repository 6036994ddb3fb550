/*
 * Renders a tab folder with its tabs stacked down the right side: the body is written before the
 * header, so the content comes ahead of the tab column.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;

public class RightTabFolderHtmlCreator extends LongitudinalTabFolderHtmlCreator {

	public static final RightTabFolderHtmlCreator INSTANCE = new RightTabFolderHtmlCreator();

	@Override
	protected void doCreateHtml(final TabFolderElement widgetElement, final TagBuilder builder) {

		this.writeBody(widgetElement, builder);

		this.writeHeader(widgetElement, builder);
	}

	@Override
	protected String getSuffix() {
		return "-right";
	}

	@Override
	protected String getSuffixForImg() {
		// Class names use "-right" but image names use the shorter "-r", for example
		// header-right-r.gif.
		return "-r";
	}

}
