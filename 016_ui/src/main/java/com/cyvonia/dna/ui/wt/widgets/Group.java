/*
 * A Composite backed by a GroupElement; its title text and image are read from and written to that
 * element.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.GroupElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 容器的一种形式，带有标题文字和图标。
 */
public class Group extends Composite {
    /**
     * This field is assigned only after the Composite constructor returns, so it is still null
     * while that constructor runs. The cast needs getUIElement to return a GroupElement.
     */
    private GroupElement ge = (GroupElement)getUIElement();
    public Group(Composite parent) {
        this(parent, 0);
    }

    public Group(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected WidgetElement createUIElement(int style) {
        return new GroupElement(style);
    }

    public ImageDescriptor getImage() {
        return ge.getImage();
    }

    public String getText() {
        return ge.getText();
    }

    public void setImage(ImageDescriptor image) {
        this.ge.setImage(image);
    }

    public void setText(String text) {
        ge.setText(text);
    }
}
