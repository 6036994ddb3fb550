/*
 * Builds the HTML for a tab folder and its items. writeHeader writes the tab strip, which is a
 * scroll table of items followed by a remaining area. writeBody writes a sized container holding
 * each item's content, and a subclass's doCreateHtml decides which of the two comes first.
 * Subclasses override hooks such as getSuffix, getSuffixForImg, writeHeaderSize, handleItemText
 * and buidItem for each orientation, and getWidgetImages resolves the header images from the
 * suffix and the appearance style. When style bit 0x1000 is set, child 0 is a composite placed in
 * the header, and every loop over children skips it.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TabItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlCreatorUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.TabFolderMapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.CssDescriptor;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;

import java.util.Iterator;
import java.util.List;

public class TabFolderHtmlCreator extends ControlHtmlCreator<TabFolderElement> {

	/**
	 * Used only to reach getControlAdapter from the static getInstance; the creator that is
	 * actually returned comes from the folder's adapter.
	 */
	private static TabFolderHtmlCreator INSTANCE = new TabFolderHtmlCreator();

	/**
	 * Horizontal pixel shift applied for each item index when tabs overlap.
	 */
	private static final int OVERLAP_SIZE = 6;

	protected boolean isTabFolderOverlap(final TabFolderElement widgetElement) {
		// Overlap mode is on when style bit 0x100 is set; buidItem then shifts and stacks the item
		// tables.
		final boolean isOverLap = (widgetElement.getStyle() & 0x100) != 0;

		return isOverLap;

	}

	@Override
	protected List<String> getClassNames(final TabFolderElement widgetElement) {
		final List<String> classNames = super.getClassNames(widgetElement);
		final String control = this.getCssClassName(widgetElement);
		// Adds a second class that joins the control name and the appearance style name with an
		// underscore, so it starts with TabFolder_.
		final String styledControl = control + "_" + getStyleName(widgetElement.getStyle(), true);
		classNames.add(styledControl);
		return classNames;
	}

	static TabFolderHtmlCreator getInstance(final TabFolderElement tabFolderElement) {
		// Resolves the creator through the element's control adapter, so static callers get the
		// subclass for that orientation and its image suffix.
		return (TabFolderHtmlCreator) INSTANCE.getControlAdapter(tabFolderElement).getHtmlCreator(tabFolderElement);
	}

	public static int getTabHeaderHeight(final TabFolderElement tabFolderElement) {
		// Index 5 is header-bg-top.gif; its height sets the header size, with a fallback of 25
		// pixels when the descriptor is null.
		final FileImageDescriptor img = getInstance(tabFolderElement).getWidgetImages(tabFolderElement)[5];
		return img == null ? 25 : img.getHeight();
	}

	public static String getThemeBasePath(final String theme) {
		String themeBasePath = CssDescriptor.getThemeBasePath(theme);
		// Removes a single trailing slash, so "a/b/" becomes "a/b"; only one slash is stripped.
		if (themeBasePath.endsWith("/")) {
			themeBasePath = themeBasePath.substring(0, themeBasePath.length() - 1);
		}
		return themeBasePath;
	}

	/**
	 * Subclasses return the orientation suffix that is added to class and image names.
	 */
	protected String getSuffix() {
		return null;
	}

	/**
	 * Image names use the class suffix by default; the left and right creators override this with
	 * shorter forms.
	 */
	protected String getSuffixForImg() {
		return getSuffix();
	}

	protected void buildScrollTableBegin(final TagBuilder builder) {
		// This table holds the tab items and is positioned absolutely and floated left; callers
		// close it with endTable.
		builder.write("<table class=ScrollTable cellspacing=0 cellpadding=0 style=position:absolute;float:left>");
	}

	protected void buildAllItems(final TabFolderElement widgetElement, final TagBuilder builder) {
		// Each remaining child is cast to TabItemElement; with bit 0x1000 set, the first child
		// must exist and is used up before the loop starts.
		Iterator<UIElement> itor;
		final List<UIElement> children = widgetElement.getChildren();
		if (children != null) {
			itor = children.iterator();
			if ((widgetElement.getStyle() & 0x1000) != 0) {
				itor.next();
			}
			while (itor.hasNext()) {
				final TabItemElement item = (TabItemElement) itor.next();
				this.buidItem(item, builder);
			}
		}
	}

	protected void buildTabItemsHeader(final TabFolderElement widgetElement, final TagBuilder builder) {
		this.buildScrollTableBegin(builder);
		// Horizontal tabs share a single row, and each buidItem call adds one td to it.
		builder.write("<tr>");
		this.buildAllItems(widgetElement, builder);
		builder.write("</tr>");
		builder.endTable();
	}

	protected void writeHeaderSize(final int tabHeaderSize, final TagBuilder builder) {
		// For horizontal folders the header size is a height; the longitudinal subclass turns it
		// into a width.
		builder.setStyle("height", tabHeaderSize + "px");
	}

	protected void writeHeader(final TabFolderElement widgetElement, final TagBuilder builder) {

		// The class is tab-header plus the suffix, for example tab-header-top; the style attribute
		// is left open in quotes so that writeHeaderSize can write into it.
		builder.write("<div class=");
		builder.write("tab-header");
		builder.write(this.getSuffix());
		builder.write(" style=\"");
		final int tabHeaderSize = getTabHeaderHeight(widgetElement);
		this.writeHeaderSize(tabHeaderSize, builder);
		builder.write("\">");

		// The item strip comes first, then the remaining area, both inside the header div.
		this.buildTabItemsHeader(widgetElement, builder);
		this.buildHeaderRemain(widgetElement, builder);

		builder.write("</div>");
	}

	protected void buildHeaderRemain(final TabFolderElement widgetElement, final TagBuilder builder) {
		// With bit 0x1000 set, child 0 is rendered here as a composite, which is why the item
		// loops start after it.
		builder.write("<div class=remain-h>");
		if ((widgetElement.getStyle() & 0x1000) != 0) {
			this.createElementHtml((CompositeElement) widgetElement.getChild(0), builder);
		}
		builder.write("</div>");
		// The drop-h element is written only when style bit 0x2 is clear.
		if ((widgetElement.getStyle() & 0x2) == 0) {
			builder.write("<div class=drop-h style=></div>");
		}
	}

	protected void buildTabItemsBody(final TabFolderElement widgetElement, final TagBuilder builder) {
		// A folder with no children leaves the body div empty.
		final List<UIElement> elementList = widgetElement.getChildren();
		if (elementList == null) {
			return;
		}

		final int size = elementList.size();
		// The loop starts at index 1 when bit 0x1000 reserves child 0 for the header.
		for (int i = (widgetElement.getStyle() & 0x1000) != 0 ? 1 : 0; i < size; i++) {
			final TabItemElement element = (TabItemElement) elementList.get(i);
			final TabItemElement selItem = widgetElement.getSelection();
			// Every item other than the selection has the x parameter of its content composite set
			// to 10000 before rendering; the selected item keeps its own value.
			if (selItem != element) {
				TabItemHtmlCreator.markUnselectionItem(element);
			}
			this.createChildrenHtml(element, builder);
		}
	}

	protected void writeBody(final TabFolderElement widgetElement, final TagBuilder builder) {

		// Without a rectangle, only the open div and the children are written, with no size.
		final Rectangle rec = widgetElement.getRectangle();

		builder.write("<div class=");
		builder.write("tab-body");
		builder.write(this.getSuffix());
		builder.write(" style=\"");

		if (rec != null) {
			// The size starts from the content bounds that TabFolderMapping computes.
			final Rectangle childBounds = TabFolderMapping.getCompositeBounds(widgetElement);
			int width = childBounds.width;
			int height = childBounds.height;
			final CBorder innerBorder = widgetElement.getInnerBorder();
			if (innerBorder != null) {
				final int innerBorderSize = innerBorder.getThick();
				// In non-strict mode the inner border is added to the size. With bit 0x4000 or
				// 0x20000 set, one border thickness goes to the width and two to the height;
				// otherwise it is two to the width and one to the height. For example, 200x100
				// bounds with a 2px border and neither bit set give 204x102.
				if (!builder.isStrict()) {
					if ((widgetElement.getStyle() & 0x4000) != 0 || (widgetElement.getStyle() & 0x20000) != 0) {
						width += innerBorderSize;
						height += innerBorderSize + innerBorderSize;
					} else {
						width += innerBorderSize + innerBorderSize;
						height += innerBorderSize;
					}
				}
			}
			builder.write("width:");
			builder.write(width);
			builder.write("px;");
			builder.write("height:");
			builder.write(height);
			builder.write("px;");
			if (innerBorder != null) {
				// setInnerBorder writes the full border and then sets the side named by the suffix
				// to 0.
				this.setInnerBorder(builder, innerBorder);
			}
		}

		builder.write("\">");

		this.buildTabItemsBody(widgetElement, builder);
		builder.write("</div>");
	}

	void setInnerBorder(final TagBuilder builder, final CBorder innerBorder) {
		// The border rule is written first, then border plus the suffix, for example border-top,
		// is set to 0.
		builder.getStyleCreator().setBorder(innerBorder);
		// The semicolon separates the border rule from the declaration that follows.
		builder.write(";");
		builder.setStyle("border" + this.getSuffix(), "0");
	}

	public void buidItem(final TabItemElement item, final TagBuilder builder) {
		// Renders one horizontal tab as a td containing a table with three cells: the left images,
		// the centre content and the right images.
		final TabFolderElement parent = (TabFolderElement) item.getParent();
		final TabItemElement selItem = parent.getSelection();
		final FileImageDescriptor[] images = this.getWidgetImages(parent);
		boolean selection = false;
		// The comparison is by identity with the folder's current selection.
		if (selItem == item) {
			selection = true;
		}
		final TabItemAdapter itemAdapter = (TabItemAdapter) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(item
				.getClass());
		final TabItemHtmlCreator itemHtmlCreator = itemAdapter.getHtmlCreator(item);
		// A disabled item gets an extra disabled class alongside TabItem.
		builder.write("<td class=\"TabItem");
		if (!item.isEnabled()) {
			builder.write(" disabled");
		}
		builder.write("\"");
		builder.write(" id=");
		builder.write(item.getEid());
		// The tooltip and the hidden style are attributes of the outer td; an invisible item stays
		// in the markup but is hidden with display:none.
		final String toolTip = itemHtmlCreator.getToolTipText(item);
		if (toolTip != null) {
			builder.setAttribute("title", toolTip);
		}
		final boolean visible = item.isVisible();
		if (!visible) {
			builder.write(" style=\"display:none\"");
		}
		builder.v();
		builder.write("<table");
		// In overlap mode each table is shifted left by index times OVERLAP_SIZE and stacked. For
		// example, with 4 children the item at index 2 gets left -12px and z-index 2, and the
		// selected item gets z-index 4 so it sits on top.
		if (this.isTabFolderOverlap(parent)) {
			final int length = parent.getChildrenCount();
			final int index = parent.xIndexOf(item);
			builder.write(" style=position:relative;");
			builder.setStyle("left", (-index * OVERLAP_SIZE) + "px");
			if (!selection) {
				builder.setStyle("z-index", length - index);
			} else {
				builder.setStyle("z-index", length);
			}
		}
		builder.write(" cellspacing=0 cellpadding=0><tr>");
		builder.write("<td>");
		// images[0] and images[1] are the normal and active header-left images; exactly one of
		// them is visible, depending on selection.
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
		builder.write("</td>");

		builder.write("<td");
		// A selected item gets header-center-a plus the suffix, for example header-center-a-top;
		// any other item gets header-center-top.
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
		builder.write(" >");
		builder.write("<table cellspacing=0 cellpadding=0><tr><td>");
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
		builder.write("</td><td");
		// The label cell's inline style comes from the item creator's renderCssStyles.
		builder.beginStyle();
		itemHtmlCreator.renderCssStyles(item, builder);
		builder.endStyle();
		builder.v();
		builder.write(this.getText(item));
		builder.write("</td>");
		// Style bit 0x40 adds a close cell after the label.
		if ((parent.getStyle() & 0x40) != 0) {
			builder.write("<td class=tab-close>&nbsp;</td>");
		}
		builder.write("</tr></table>");
		builder.write("</td>");

		builder.write("<td>");
		// images[2] and images[3], the normal and active header-right images, follow the same
		// one-visible rule.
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
		builder.write("</td></table></td>");
	}

	/**
	 * Horizontal tabs keep the text unchanged; the longitudinal subclass splits it one character
	 * per line.
	 */
	protected String handleItemText(final String text) {
		return text;
	}

	protected String getText(final TabItemElement item) {
		// A null text is treated as an empty string; the hook runs before
		// HtmlTransfer.parseInnerText.
		String text = item.getText();
		if (text == null) {
			text = "";
		}
		text = this.handleItemText(text);
		return HtmlTransfer.parseInnerText(text);
	}

	public FileImageDescriptor[] getWidgetImages(final TabFolderElement widgetElement) {
		final String suffix = this.getSuffixForImg();
		final String appearanceStyle = getStyleName(widgetElement.getStyle(), true);
		final String cssDir = "tabs";

		// The order is fixed because callers index into it: 0 and 1 are the normal and active left
		// edge, 2 and 3 the normal and active right edge, and 5 the header background, which takes
		// no suffix. For example, the suffix -l gives header-left-l.gif.
		final String[] imageNames = { "header-left" + suffix + ".gif", "header-left-a" + suffix + ".gif",
				"header-right" + suffix + ".gif", "header-right-a" + suffix + ".gif",
				"header-right-a" + suffix + ".gif", "header-bg-top.gif" };

		// The descriptors are resolved under the tabs directory for the folder's appearance style.
		return HtmlCreatorUtils.getWidgetImageDescriptors(cssDir, appearanceStyle, imageNames);
	}

	@Override
	protected String getCssClassName(final TabFolderElement widgetElement) {
		// This name is also the start of the combined class that getClassNames adds.
		return "TabFolder";
	}

	@Override
	protected void doCreateHtml(final TabFolderElement element, final TagBuilder builder) {
	}
}
