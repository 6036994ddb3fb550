/*
 * Measures a label for server-side layout. computeSize returns both hints when both are given;
 * otherwise it picks a measurement by the type LabelAdapter reports, separator, image or text,
 * adds the border value and lets a single given hint override its dimension. Text is measured with
 * TextSizeComputer either as one line or, under the wrap style bit, as wrapped or line-split text
 * whose height also gets the line count added except in non-strict IE rendering.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.LabelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

public class LabelMapping extends ControlMapping<LabelElement> {

    @Override
    public Point computeSize(LabelElement element, int wHint, int hHint, boolean flushCache) {
        Point size;
        // -1 means no size hint
        if (wHint != -1 && hHint != -1) {
            size = new Point(wHint, hHint);
        } else {
            size = getComputeSize(element, wHint, hHint);
            int borderWidth = ComputerUtils.getBorderWidth2(element);
            size.x += borderWidth;
            size.y += borderWidth;
            if (wHint != -1) {
                size.x = wHint;
            } else if (hHint != -1) {
                size.y = hHint;
            }
        }
        return size;
    }

    private Point getComputeSize(LabelElement element, int wHint, int hHint) {
        int type = LabelAdapter.getLabelType(element);
        // Types 0 and 1 take separator and image sizing; any other value falls through to text
        // sizing.
        switch (type) {
            case 0: // separator
                return getSeparatorComputeSize(element, wHint, hHint);
            case 1: // image
                return getImageComputeSize(element, wHint, hHint);
            default:
                break;
        }
        return getTextComputeSize(element, wHint, hHint);
    }

    private Point getSeparatorComputeSize(LabelElement element, int wHint, int hHint) {
        // horizontal style bit
        if ((element.getStyle() & 0x100) != 0) {
            // A horizontal separator is 20 wide and 2 high; otherwise the two dimensions swap.
            return new Point(20, 2);
        }
        return new Point(2, 20);
    }

    private Point getImageComputeSize(LabelElement element, int wHint, int hHint) {
        ImageDescriptor image = element.getImage();
        if (image != null) {
            return new Point(image.getWidth(), image.getHeight());
        }
        // A label typed as image but lacking one measures zero, leaving just the border value
        // after computeSize.
        return new Point(0, 0);
    }

    private Point getTextComputeSize(LabelElement element, int wHint, int hHint) {
        String text = element.getText();
        Font font = ComputerUtils.getFont(element);
        if (text == null) {
            return new Point(0, TextSizeComputer.computeFontHeight(font));
        }
        // Empty text, like null, keeps the font height so an empty label still occupies one line.
        if (text == null || text.length() <= 0) {
            return new Point(0, TextSizeComputer.computeFontHeight(font));
        }
        // wrap style bit
        if ((element.getStyle() & 0x40) != 0) {
            return getWrapComputeSize(text, font, element, wHint, hHint);
        } else {
            return getSingleComputeSize(text, font, element, wHint, hHint);
        }
    }

    private Point getWrapComputeSize(String text, Font font, LabelElement element, int wHint, int hHint) {
        boolean isIE = element.getDisplay().getBrowserType().equalsIgnoreCase("ie");
        boolean isStrict = DefaultPageRender.isStrict(element.getDisplay().getBrowserType(),
                element.getDisplay().getDisplayContainer().getClientInfo().getProperty("browser-version"));
        if (wHint != -1) {
            // The wrapping width is the hint minus the border value, because computeSize keeps
            // wHint as the outer width.
            int w = wHint - ComputerUtils.getBorderWidth2(element);
            int height = ComputerUtils.getWrapTextHeight(text, font, w, element.getDisplay().getDisplayContainer());
            if (hHint != -1) {
                height = hHint;
            }
            String wrapText = ComputerUtils.getWrapText(text, font, w, element.getDisplay().getDisplayContainer());
            String[] arr = wrapText.split("\n");
            int counter = arr.length;
            if ("\n".equals(arr[counter - 1])) {
                counter--;
            }
            counter = counter >= 0 ? counter : 0;
            // Example: three wrapped lines outside non-strict IE add 3 to the wrapped text height.
            height += (isIE && !isStrict) ? 0 : counter;
            return new Point(wHint, height);
        } else {
            element.getDisplay().getDisplayContainer();
            // Carriage returns are stripped so CRLF text splits into the same lines as LF text and
            // line widths exclude the CR.
            text = text.replaceAll("\r", "");
            String[] arr = text.split("\n");
            int width = 0;
            int counter = arr.length;
            for (int i = 0; i < counter; i++) {
                String s = arr[i];
                // The widest line sets the width; height is line count times font height, so 2
                // lines at font height 14 give 28, plus 2 unless in non-strict IE.
                width = Math.max(width, TextSizeComputer.computeSingleTextWidth(s, font));
            }

            if (counter > 0 && "\n".equals(arr[counter - 1])) {
                counter--;
            }
            counter = counter >= 0 ? counter : 0;
            int height = counter * TextSizeComputer.computeFontHeight(font);
            height += (isIE && !isStrict) ? 0 : counter;
            return new Point(width, height);
        }
    }

    private Point getSingleComputeSize(String text, Font font, LabelElement element, int wHint, int hHint) {
        element.getDisplay().getDisplayContainer();
        // Single-line text uses the full text width and one font height, whatever the hints.
        int width = TextSizeComputer.computeSingleTextWidth(text, font);
        int height = TextSizeComputer.computeFontHeight(font);
        return new Point(width, height);
    }

}
