/*
 * Sizes a menu bar as a single row with base height 24. Item widths are summed only when a hint is
 * missing, and the sum becomes the width unless wHint is given. Afterwards the border value is
 * added to both dimensions and 9 more to the width.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuItemElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

import java.util.Iterator;
import java.util.List;

public class MenuBarMapping extends ControlMapping<MenuBarElement> {

    @Override
    public Point computeSize(MenuBarElement element, int wHint, int hHint, boolean flushCache) {
        Point size = new Point(0, 24);
        // -1 means no size hint
        if (wHint == -1 || hHint == -1) {
            List<UIElement> list = element.getChildren();
            int width = 0;
            if (list != null) {
                Iterator<UIElement> iter = list.iterator();
                while (iter.hasNext()) {
                    // Children are cast to MenuItemElement, so the bar must hold only menu items.
                    MenuItemElement item = (MenuItemElement) iter.next();
                    ImageDescriptor image = item.getImage();
                    if (image != null && wHint == -1) {
                        width += image.getWidth();
                    }
                    String text = item.getText();
                    if (text != null) {
                        Font font = ComputerUtils.getFont(element);
                        element.getDisplay().getDisplayContainer();
                        if (wHint == -1) {
                            width += TextSizeComputer.computeSingleTextWidth(text, font);
                        }
                    }
                    // Each item adds 26 of fixed spacing even without image or text; two text
                    // items 40 and 50 wide total 142.
                    width += 6;
                    width += 8;
                    width += 5;
                    width += 7;
                }
            }
            if (wHint == -1) {
                size.x = width;
            } else {
                size.x = wHint;
            }
        }
        int borderW = ComputerUtils.getBorderWidth2(element);
        size.y += borderW;
        size.x += borderW;
        size.x += 4;
        size.x += 5;
        return size;
    }

}
