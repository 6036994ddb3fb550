/*
 * Renders a tab folder with the tab strip below the content: the body is written before the
 * header, and the "-bottom" suffix is added to the CSS classes and the image names.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;

public class BottomTabFolderHtmlCreator extends TabFolderHtmlCreator {

	public static final BottomTabFolderHtmlCreator INSTANCE = new BottomTabFolderHtmlCreator();

	@Override
	protected void doCreateHtml(final TabFolderElement widgetElement, final TagBuilder builder) {

		// Writing the body first puts the content ahead of the tab strip in document order.
		writeBody(widgetElement, builder);

		writeHeader(widgetElement, builder);

	}

	@Override
	protected String getSuffix() {
		return "-bottom";
	}
}
