/*
 * Base for child items. Each item builds its UI element under the parent widget's element and
 * forwards text, image, tooltip, enabled and visible state to an ItemElement. Subclasses can send
 * named actions to the parent element.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.ItemElement;

/**
 * 
 * 子项的基类，具有文本、图标、提示文本、是否可用、是否可见等基本属性。
 * 
 */
public abstract class Item extends Widget {
    
    private ItemElement ie = (ItemElement) getUIElement();
    
    public Item(Widget parent, int style) {
        this(parent, style, -1);
    }

    public Item(Widget parent, int style, int index) {
        // The item attaches to parent.getUIElement(), not to the widget itself, so the parent must
        // already have its element.
        super(parent.getUIElement(), style, index);
    }

    protected void setEnabled(Boolean enabled) {
        // A null argument counts as true, so it enables the item instead of failing.
        if (enabled == null) enabled = Boolean.TRUE;
        ie.setEnabled(enabled);
    }
    protected boolean isEnabled() {
        return ie.isEnabled();
    }
    protected void setVisible(Boolean visible) {
        // As with setEnabled, null makes the item visible.
        if (visible == null) visible = Boolean.TRUE;
        ie.setVisible(visible);
    }
    protected boolean isVisible() {
        return ie.isVisible();
    }
    public ImageDescriptor getImage() {
        return ie.getImage();
    }
    public String getText() {
        return ie.getText();
    }
    public String getToolTipText() {
        return ie.getToolTipText();
    }
    public void setImage(ImageDescriptor image) {
        ie.setImage(image);
    }
    public void setText(String text) {
        ie.setText(text);
    }
    public void setToolTipText(String text) {
        ie.setToolTipText(text);
    }
    
    protected void fireProcessAction(String inputName, String methodName) {
        // Pairs this item's element id with the method name and hands the pair to the parent
        // element under inputName, so the parent can tell which item raised the action.
        EventActionValue inputValue = new EventActionValue(ie.getEid(), methodName);
        ie.getParent().processAction(inputName, inputValue);
    }

}
