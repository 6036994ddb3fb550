/*
 * A Composite whose frame is an ImageBorder stored in its CSS styles under the key "style_border".
 * Its title text and alignment are held on an ImageBorderCompositeElement.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.internal.elements.ImageBorderCompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ImageBorderComposite extends Composite {

    private ImageBorderCompositeElement se = (ImageBorderCompositeElement) getUIElement();

    public ImageBorderComposite(Composite parent) {
        this(parent, 0);
    }

    public ImageBorderComposite(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    public WidgetElement createUIElement(int style) {
        return new ImageBorderCompositeElement(style);
    }

    /**
     * The system default ImageBorder is STYLED_WINDOW_IMAGE_BORDER
     */
    public static final ImageBorder DEFAULT_IMAGE_BORDER = ImageBorder.STYLED_WINDOW_IMAGE_BORDER;

    /**
     * Casts whatever is stored under "style_border" to ImageBorder, so that key must only ever
     * hold an ImageBorder, as setImageBorder stores.
     */
    public ImageBorder getImageBorder() {
        return (ImageBorder) this.getCssStyles().getProperty("style_border");
    }

    public void setImageBorder(ImageBorder border) {
        // Reads the current style set, changes only the border entry and writes the whole set back
        // with setCssStyles. Other entries in the set keep their values.
        CssStyles styles = this.getCssStyles();
        styles.setCssStyle("style_border", border);
        this.setCssStyles(styles);
    }

    public String getText() {
        return se.getText();
    }

    public void setText(String text) {
        se.setText(text);
    }

    public int getAlignment() {
        Integer temp = se.getAlignment();
        // When the element has no alignment set, this returns 16777216.
        return temp == null ? 16777216 : temp;
    }

    public void setAlignment(int alignment) {
        se.setAlignment(alignment);
    }
}
