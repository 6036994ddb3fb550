/*
 * Sizes a composite framed by an image border taken from its style_border CSS property.
 * computeSize measures the content through the layout wrapper, the children's minimum size, or
 * zero, replaces a zero dimension with 64, lets each given hint override its dimension, and then
 * adds the border size. getClientArea subtracts that same border size from the element's
 * rectangle.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ImageBorderCompositeElement;

public class ImageBorderCompositeMapping extends CompositeMapping<ImageBorderCompositeElement> {

    @Override
    public Point computeSize(ImageBorderCompositeElement template, int wHint, int hHint, boolean flushCache) {
        Point size = null;
        // -1 means no size hint
        if (template.getLayoutWrapper() != null) {
            if (wHint != -1 && hHint != -1) {
                size = new Point(wHint, hHint);
            } else {
                size = template.getLayoutWrapper().computeSize(template, wHint, hHint, flushCache);
            }
        } else if (template.getChildren() != null) {
            size = minimumSize(template, wHint, hHint, flushCache);
        } else {
            size = new Point(0, 0);
        }
        // The 64 fallback is applied before the hints, so a given hint still wins; with no wrapper
        // or children, no hints and a 10x6 border the result is 74 by 70.
        if (size.x == 0) {
            size.x = 64;
        }
        if (size.y == 0) {
            size.y = 64;
        }
        if (wHint != -1) {
            size.x = wHint;
        }
        if (hHint != -1) {
            size.y = hHint;
        }
        Point s = getBorderSize(template);
        size.x += s.x;
        size.y += s.y;
        return size;
    }

    @Override
    public Rectangle getClientArea(ImageBorderCompositeElement element) {
        Rectangle clientArea = element.getRectangle();
        if (clientArea == null) {
            // Without a rectangle the client area is a fixed 100 by 100 at the origin.
            return new Rectangle(0, 0, 100, 100);
        }
        Point s = getBorderSize(element);
        if (s == null) {
            return new Rectangle(0, 0, 100, 100);
        }
        // The client area starts at the origin and loses the whole border size, so a 200x100
        // rectangle with a 10x6 border gives 190 by 94.
        return new Rectangle(0, 0, clientArea.width - s.x, clientArea.height - s.y);
    }

    /**
     * Returns 0 by 0 when there are no CSS styles or no style_border entry, so such elements get
     * no border added.
     */
    private Point getBorderSize(ImageBorderCompositeElement element) {
        CssStyles cssStyles = element.getCssStyles();
        if (cssStyles != null) {
            ImageBorder imageBorder = (ImageBorder) cssStyles.getProperty("style_border");
            if (imageBorder != null) {
                return imageBorder.getBorderWidth();
            }
        }
        return new Point(0, 0);
    }

}
