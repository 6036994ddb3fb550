package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * Label是简单的文本显示控件，用于显示文本和图像。
 */
public class Label extends Control {
    private LabelElement le = (LabelElement) getUIElement();

    @Override
    protected WidgetElement createUIElement(int style) {
        return new LabelElement(style);
    }

    public Label(Composite parent) {
        this(parent, 0);
    }

    public Label(Composite parent, int style) {
        super(parent, checkStyle(style));
    }

    /**
     * After masking there are three outcomes. Separator styles lose 8, 0x80 and 0x40 and go to
     * checkBits with 512 and 256. Styles without 8 gain 0x80 and pass through two checkBits
     * groups. Styles with 8 lose 0x80 and 0x40. For example, style 0x1 is removed by the mask and
     * becomes 0, which is not a separator and lacks 8, so it enters the checkBits calls as 0x80.
     */
    static int checkStyle(int style) {
        //
        // Keep only the style bits a label supports
        //
        int mask = 0x490267ce;
        style &= mask;
        //
        // Separator (bit 2): drop the text related bits and keep one orientation
        //
        if ((style & 2) != 0) {
            style &= ~8;
            style &= ~0x80;
            style &= ~0x40;
            return checkBits(style, 512, 256, 0, 0, 0, 0);
        }
        if ((style & 8) == 0) {
            style |= 0x80;
            style = checkBits(style, 16384, 16777216, 131072, 0, 0, 0);
            style = checkBits(style, 8192, 1024, 128, 0, 0, 0);
            return style;
        }
        style &= ~0x80;
        style &= ~0x40;
        return checkBits(style, 0, 4, 134217728, 0, 0, 0);
    }

    public ImageDescriptor getImage() {
        return le.getImage();
    }

    public String getText() {
        return le.getText();
    }

    public void setImage(ImageDescriptor image) {
        le.setImage(image);
    }

    public void setText(String text) {
        le.setText(text);
    }
}
