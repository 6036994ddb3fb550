/*
 * One area of an ImageArea, shaped as a rectangle, circle or polygon. Each shape constructor fixes
 * the style through a private constructor and then stores its geometry on the
 * ImageAreaItemElement.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ImageAreaItem extends Item {

    private ImageAreaItemElement e = (ImageAreaItemElement) getUIElement();

    /**
     * Constructors without an index pass -1, the same default that Item uses.
     */
    public ImageAreaItem(ImageArea parent, Rectangle value) {
        this(parent, value, -1);
    }

    public ImageAreaItem(ImageArea parent, Point center, int radius) {
        this(parent, center, radius, -1);
    }

    /**
     * This is the only polygon constructor callable from outside, and it always passes -1 because
     * the indexed polygon variant is private.
     */
    public ImageAreaItem(ImageArea parent, Point[] points) {
        this(parent, points, -1);
    }

    // style 2: rectangle area
    public ImageAreaItem(ImageArea parent, Rectangle value, int index) {
        this(parent, 2, index);
        // e is already set here, because field initializers run once the superclass constructor
        // returns and before the rest of this constructor body.
        e.setRectangleBounds(value);
    }

    // style 1: circle area
    public ImageAreaItem(ImageArea parent, Point center, int radius, int index) {
        this(parent, 1, index);
        e.setCircle(center, radius);
    }

    // style 4: polygon area
    private ImageAreaItem(ImageArea parent, Point[] points, int index) {
        this(parent, 4, index);
        e.setPointsPosition(points);
    }

    private ImageAreaItem(ImageArea parent, int style, int index) {
        super(parent, checkStyle(style), index);
    }

    static int checkStyle(int style) {
        return checkBits(style, 1, 2, 4, 0, 0,
                0);
    }

    @Override
    protected WidgetElement createUIElement(int style) {
        return new ImageAreaItemElement(style);
    }

}
