/*
 * Renders a single tab item on its own. The parent folder's orientation-specific creator writes
 * the tab markup through buidItem, and a literal @@ separates it from the item's content. An
 * unselected item has its content composite's x parameter set to 10000 before its children are
 * rendered, the same step buildTabItemsBody applies. renderCssStyles supplies the font and
 * foreground used in the tab label.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TabFolderAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;

public class TabItemHtmlCreator extends ItemHtmlCreator<TabItemElement> {
	public static final TabItemHtmlCreator INSTANCE = new TabItemHtmlCreator();

	@Override
	public void createHtml(final TabItemElement widgetElement, final TagBuilder builder) {
		final TabFolderAdapter adapter = (TabFolderAdapter) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(widgetElement.getParent().getClass());
		final TabFolderElement tabfolderElement = (TabFolderElement) widgetElement.getParent();
		final TabFolderHtmlCreator htmlCreator = adapter.getHtmlCreator(tabfolderElement);
		htmlCreator.buidItem(widgetElement, builder);
		builder.write("@@");
		// The comparison is by identity, as in buildTabItemsBody.
		if (widgetElement != tabfolderElement.getSelection()) {
			TabItemHtmlCreator.markUnselectionItem(widgetElement);
		}
		this.createChildrenHtml(widgetElement, builder);
	}

	protected static void markUnselectionItem(final TabItemElement element) {
		// Expects child 0 of every tab item to be a CompositeElement; the cast throws otherwise.
		final CompositeElement composite = (CompositeElement) element.getChild(0);
		composite.setParameter("x", 10000);
	}

	@Override
	protected void renderCssStyles(final TabItemElement widgetElement, final TagBuilder builder) {
		// Font and foreground are looked up through CssStyleFinder with the flag set to true; both
		// buidItem versions call this inside the label cell's style.
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement, true));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement, true));
	}
}
