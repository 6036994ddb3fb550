/*
 * Sizes a tab folder and its pages. computeSize measures the selected tab's content, falls back to
 * 64 on a zero axis, then adds the tab header height and the border. setBounds gives every tab
 * item's content composite the same inner rectangle from getCompositeBounds, which removes the
 * border, the header and any inner border. The public getCompositeBounds runs the same calculation
 * on the element's stored rectangle.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.TabFolderHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

import java.util.Iterator;
import java.util.List;

public class TabFolderMapping extends ControlMapping<TabFolderElement> {

	@Override
	public Point computeSize(final TabFolderElement element, final int wHint,
			final int hHint, final boolean changed) {
		final Point size = new Point(0, 0);
		if (wHint == -1 || hHint == -1) {
			// Only the selected tab is measured; with none selected both axes fall back to 64.
			TabItemElement item = element.getSelection();
			if (item != null) {
				CompositeElement child = (CompositeElement) item
						.getChild(0);
				final Point s = child.computeSize(-1, -1,
						changed);
				if (wHint == -1)
					size.x = s.x;
				if (hHint == -1)
					size.y = s.y;
			}
		}
		if (size.x == 0)
			size.x = 64;
		if (size.y == 0)
			size.y = 64;

		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1)
			size.y = hHint;

		// The header is added after the hints, so a hint sizes only the content; e.g. content
		// 300x200, header 24, border 1 gives 304x227.
		size.y += TabFolderHtmlCreator.getTabHeaderHeight(element);

		final int w = ComputerUtils.getBorderWidth(element);
		// for tab border
		size.x += (w * 2 + 2);
		size.y += (w * 2 + 1);
		return size;
	}

	@Override
	public void setBounds(final TabFolderElement element, final int x, final int y, final int w,
			final int h) {
		super.setBounds(element, x, y, w, h);
		List<UIElement> children = element.getChildren();

		Rectangle rect = getCompositeBounds(element, w, h);

		if(children!=null){
			Iterator<UIElement> items = children.iterator();
			// With style bit 0x1000 the first child is skipped; this needs at least one child,
			// since next() throws on an empty list. Each remaining child must be a TabItemElement.
			if ((element.getStyle() & 0x1000) != 0) {
				items.next();
			}

			while (items.hasNext()) {
				TabItemElement item = (TabItemElement) items.next();
				((CompositeElement) item
						.getChild(0)).setBounds(0, 0, rect.width, rect.height);
			}
		}

	}

	/**
	 * Unless bit 0x4000 or 0x20000 is set, the header comes off the height and the inner border
	 * off both sides of the width and once off the height; e.g. 400x300, border 1, header 24,
	 * inner 2 gives 394x272. Otherwise the header comes off the width instead.
	 */
	private static Rectangle getCompositeBounds(final TabFolderElement element, final int wed, final int hed) {
		final int bs = 2 * ComputerUtils.getBorderWidth(element);
		CBorder innerBorder = element.getInnerBorder();
		int innerBorderWidth = 0;
		if(innerBorder!=null){
			 innerBorderWidth = innerBorder.getThick();
		}
		final int w = wed - (bs);
		final int h = hed
				- TabFolderHtmlCreator.getTabHeaderHeight(element) - (bs);

		if ((element.getStyle() & 0x4000) == 0
				&& (element.getStyle() & 0x20000) == 0)
			return new Rectangle(0, 0, w-innerBorderWidth-innerBorderWidth, h-innerBorderWidth);
		return new Rectangle(0, 0, wed - TabFolderHtmlCreator.getTabHeaderHeight(element) -bs-innerBorderWidth,
				hed-(bs)-innerBorderWidth-innerBorderWidth);
	}

	public static Rectangle getCompositeBounds(final TabFolderElement element) {
		Rectangle rec = element.getRectangle();
		// Returns null while the folder has no rectangle.
		if (rec != null) {
			final int w = rec.width;
			final int h = rec.height;
			return getCompositeBounds(element, w, h);
		}
		return null;
	}
}
