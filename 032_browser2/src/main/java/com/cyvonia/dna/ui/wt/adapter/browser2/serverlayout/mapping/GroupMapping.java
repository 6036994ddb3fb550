/*
 * Sizes and lays out a group box whose title, built from an optional image and the text, sits
 * above the children. computeSize takes the composite size from the superclass and adds the border
 * value, fixed padding and the title height. getClientArea carves the children's area out of the
 * element's rectangle, or out of a default rectangle read from property defaults when none is set,
 * starting below the title.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.GroupElement;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

public class GroupMapping extends CompositeMapping<GroupElement> {

    /**
     * Fallback bounds for getRectangle when the element has no rectangle yet; width and height
     * come from the GROUP_WIDTH and GROUP_HEIGHT defaults, read once when the class loads.
     */
    private static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0,
            (Integer) PropertyDefaultValue.getValue("GROUP_WIDTH"),
            (Integer) PropertyDefaultValue.getValue("GROUP_HEIGHT"));

    @Override
    public Point computeSize(GroupElement element, int wHint, int hHint, boolean flushCache) {
        Point size = super.computeSize(element, wHint, hHint, flushCache);
        int bw = ComputerUtils.getBorderWidth2(element);
        Point titleSize = getTitleSize(element);
        // Example: superclass size 100x50, border value 2 and title height 16 give 110 by 74.
        size.x += bw + 8;
        size.y += bw + 6 + titleSize.y;
        return size;
    }

    /**
     * Title width is image width plus single-line text width; height is the larger of image and
     * text height, made even, so a 16x15 image over 13-high text gives height 16.
     */
    public static Point getTitleSize(GroupElement element) {
        int h = 0;
        int w = 0;
        ImageDescriptor image = element.getImage();
        if (image != null) {
            w = image.getWidth();
            h = image.getHeight();
        }

        element.getDisplay().getDisplayContainer();
        Font font = ComputerUtils.getFont(element);
        int height = TextSizeComputer.computeTextHeight(element.getText(), font);
        int width = TextSizeComputer.computeSingleTextWidth(element.getText(), font);

        h = h > height ? h : height;
        // round the title height up to an even value
        h = h % 2 > 0 ? h + 1 : h;
        w += width;
        return new Point(w, h);
    }

    @Override
    public Rectangle getClientArea(GroupElement element) {
        int h = getTitleSize(element).y;
        Rectangle bounds = getRectangle(element);
        int bw = ComputerUtils.getBorderWidth(element);
        // Here getBorderWidth is taken off twice in each dimension, whereas computeSize adds
        // getBorderWidth2 once, and the title height comes off the height as well.
        int width = bounds.width - 2 * bw - 8;
        int height = bounds.height - 2 * bw - h - 3;

        // With no image and zero text height the area starts 2 below the border rather than
        // directly at it.
        if (h == 0) {
            return new Rectangle(4, 2 + bw, width, height);
        } else {
            return new Rectangle(4, Math.round(h) + bw, width, height);
        }
    }

    public static Rectangle getRectangle(GroupElement element) {
        Rectangle rec = element.getRectangle();
        if (rec != null) {
            return rec;
        } else {
            return DEFAULT_BOUNDS;
        }
    }

}
