/*
 * Shared base for the left and right tab folders, which lay their tabs out vertically. The header
 * strip gets a pixel width instead of a height, and each tab item is written as a table row
 * instead of a cell. Item text is split one character per line so it reads from top to bottom.
 * Subclasses choose whether the header or the body comes first and supply the suffixes; the rest
 * of the rendering comes from TabFolderHtmlCreator.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TabItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;

import java.util.List;

public abstract class LongitudinalTabFolderHtmlCreator extends TabFolderHtmlCreator {

	@Override
	protected void writeHeaderSize(final int tabHeaderSize, final TagBuilder builder) {
		// The value from getTabHeaderHeight is used here as the column width, so a folder with no
		// header background image gets a 25px width.
		builder.setStyle("width", tabHeaderSize + "px");
	}

	@Override
	protected String handleItemText(final String text) {
		// Adds a newline after every character, so "Tab" becomes T, newline, a, newline, b,
		// newline, and an empty text stays empty; getText then passes the result to
		// HtmlTransfer.parseInnerText.
		final StringBuilder result = new StringBuilder();
		final int len = text.length();
		for (int i = 0; i < len; i++) {
			final char c = text.charAt(i);
			result.append(c);
			result.append("\n");
		}
		return result.toString();
	}

	@Override
	protected void buildHeaderRemain(final TabFolderElement widgetElement, final TagBuilder builder) {
		// Same remaining-area markup as the horizontal version, but with the -v classes; when
		// style bit 0x1000 is set, child 0 is rendered here as a composite, which is why
		// buildAllItems skips it.
		builder.write("<div class=remain-v>");
		if ((widgetElement.getStyle() & 0x1000) != 0) {
			this.createElementHtml((CompositeElement) widgetElement.getChild(0), builder);
		}
		builder.write("</div>");
		// The drop-v element is written only when style bit 0x2 is clear.
		if ((widgetElement.getStyle() & 0x2) == 0) {
			builder.write("<div class=drop-v style=></div>");
		}
	}

	@Override
	protected void buildTabItemsHeader(final TabFolderElement widgetElement, final TagBuilder builder) {
		// Unlike the base, no wrapping row is opened here, because each item writes its own tr.
		this.buildScrollTableBegin(builder);
		final List<UIElement> children = widgetElement.getChildren();
		// With no children, an empty vertical tbody is written so the table still has a body;
		// otherwise buildAllItems writes one row per tab.
		if (children == null) {
			builder.beginTbodyV();
			builder.endTbody();
		} else {
			this.buildAllItems(widgetElement, builder);

		}
		builder.endTable();
	}

	@Override
	public void buidItem(final TabItemElement item, final TagBuilder builder) {
		// Uses the same selection and image logic as the base buidItem, but laid out as rows: a
		// top image row, a content row, a close row when bit 0x40 is set, then a bottom image row.
		final TabFolderElement parent = (TabFolderElement) item.getParent();
		final TabItemElement selItem = parent.getSelection();
		final FileImageDescriptor[] images = this.getWidgetImages(parent);
		boolean selection = false;
		// The comparison is by identity: the item counts as selected only if it is the same object
		// that getSelection returns.
		if (selItem == item) {
			selection = true;
		}
		// The item's adapter supplies the creator whose renderCssStyles fills the label cell's
		// style further down.
		final TabItemAdapter itemAdapter = (TabItemAdapter) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(item
				.getClass());
		final TabItemHtmlCreator itemHtmlCreator = itemAdapter.getHtmlCreator(item);
		builder.write("<tr class=TabItem id=");
		builder.write(item.getEid());
		builder.v();
		builder.write("<td><table cellspacing=0 cellpadding=0>");

		builder.write("<tr><td>");
		// images[0] and images[1] are the normal and active header-left images; both are written,
		// and exactly one is hidden with display:none depending on selection.
		builder.write("<img src=");
		builder.write(images[0].getDNAURI());
		if (selection) {
			builder.write(" style=display:none; ");
		}
		builder.write(">");
		builder.write("<img src=");
		builder.write(images[1].getDNAURI());
		if (!selection) {
			builder.write(" style=display:none; ");
		}
		builder.write(">");
		builder.write("</td></tr>");

		builder.write("<tr");
		// A selected item gets header-center-a plus the suffix, for example header-center-a-left;
		// any other item gets header-center-left.
		if (selection) {
			builder.write(" class=");
			builder.write("header-center");
			builder.write("-a");
			builder.write(this.getSuffix());
		} else {
			builder.write(" class=");
			builder.write("header-center");
			builder.write(this.getSuffix());
		}
		builder.write(" ><td>");
		builder.write("<table cellspacing=0 cellpadding=0 width=100%>");
		builder.write("<tr><td>");
		// An item image is written with its own width and height; without one the cell stays
		// empty.
		if (item.getImage() != null) {
			builder.write("<img width=");
			builder.write(item.getImage().getWidth());
			builder.write(" border=0 height=");
			builder.write(item.getImage().getHeight());
			builder.write(" src=");
			builder.write(item.getImage().getDNAURI());
			builder.write(">");
		}
		builder.write("</td></tr>");

		builder.write("<tr><td");
		// The inline style of the label cell comes from the item creator, which for
		// TabItemHtmlCreator means font and foreground.
		builder.beginStyle();
		itemHtmlCreator.renderCssStyles(item, builder);
		builder.endStyle();
		builder.v();
		// The text getText returns has already been split one character per line by
		// handleItemText.
		builder.write(this.getText(item));
		builder.write("</td></tr>");

		// Bit 64 is the same 0x40 bit that the base tests; here the close cell goes in a row of
		// its own.
		if ((parent.getStyle() & 64) != 0) {
			builder.write("<tr><td class=tab-close>&nbsp;</td></tr>");
		}
		builder.write("</table>");
		builder.write("</td></tr>");

		builder.write("<tr><td>");
		// images[2] and images[3], the normal and active header-right images, follow the same
		// one-visible rule at the bottom of the tab.
		builder.write("<img src=");
		builder.write(images[2].getDNAURI());
		if (selection) {
			builder.write(" style=display:none; ");
		}
		builder.write(">");
		builder.write("<img src=");
		builder.write(images[3].getDNAURI());
		if (!selection) {
			builder.write(" style=display:none; ");
		}
		builder.write(">");
		builder.write("</td></tr></table></td></tr>");
	}

}
