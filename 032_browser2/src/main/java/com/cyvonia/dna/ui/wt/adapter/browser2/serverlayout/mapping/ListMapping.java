/*
 * Estimates a list's preferred size from its items: width is the widest item and height the sum of
 * item heights, each item sized from its text, optional image and the check style bit. One unit of
 * border on each side is added, a given hint fixes its dimension and reserves 18 on the other when
 * content overflows, and 5 more width is added when the current display container is animated.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListItemElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.Iterator;
import java.util.List;

public class ListMapping extends ControlMapping<ListElement> {

    @Override
    public Point computeSize(ListElement element, int wHint, int hHint, boolean flushCache) {
        // -1 means no size hint
        if (wHint != -1 && hHint != -1) {
            return new Point(wHint, hHint);
        }
        int w = 0;
        int h = 0;
        List<UIElement> childrenList = element.getChildren();
        if (childrenList != null && childrenList.size() > 0) {
            Iterator<UIElement> children = childrenList.iterator();
            while (children.hasNext()) {
                // Every child is cast to ListItemElement, so the list must hold only items of that
                // type or a ClassCastException follows.
                Point itemSize = computeItemSize(element, (ListItemElement) children.next());
                if (itemSize.x > w) {
                    w = itemSize.x;
                }
                h += itemSize.y;
            }
        }
        int bs = 1;
        // Example: two items 80 and 120 wide, each 18 high, give 122 by 38 before hints.
        w += bs * 2;
        h += bs * 2;
        // reserve room for a scroll bar when the content exceeds the hint
        if (wHint != -1) {
            if (w > wHint) {
                h += 18;
            }
            w = wHint;
        }
        if (hHint != -1) {
            if (h > hHint) {
                w += 18;
            }
            h = hHint;
        }
        // Uses Display.getCurrent rather than the element's display, so this must run where a
        // current display exists.
        Display display = Display.getCurrent();
        if (display.getDisplayContainer().isAnimated()) {
            w += 5;
        }
        return new Point(w, h);
    }

    private Point computeItemSize(ListElement element, ListItemElement item) {
        // check style bit
        boolean isCheck = (element.getStyle() & 0x20) != 0;
        ImageDescriptor image = item.getImage();
        int imgW = 0;
        int textW = 0;
        int imgH = 0;
        int textH = 0;
        if (image != null) {
            imgW = image.getWidth() + 2;
            imgH = image.getHeight() + 2;
        }
        Font font = ComputerUtils.getFont(element);
        String text = item.getText();
        if (text == null) {
            // A null text is measured as a single space so the item still gets a text height.
            text = " ";
        }
        element.getDisplay().getDisplayContainer();
        textW = TextSizeComputer.computeSingleTextWidth(text, font);
        textH = TextSizeComputer.computeTextHeight(text, font);
        int tempH = 0;
        int tempW = 0;
        tempH = textH > imgH ? textH : imgH;
        tempW = textW + 4 + imgW;
        if (isCheck) {
            tempW += 18;
            tempH = tempH > 18 ? tempH : 18;
        }
        // Every item is at least 18 high; a 16x16 image beside 13-high text gives 18 high and text
        // width plus 22 wide.
        tempH = Math.max(18, tempH);
        return new Point(tempW, tempH);
    }

}
