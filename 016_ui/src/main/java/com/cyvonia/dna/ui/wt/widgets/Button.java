package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class Button extends Control {

    private ButtonElement be = (ButtonElement) this.getUIElement();

    @Override
    protected WidgetElement createUIElement(final int style) {
        return new ButtonElement(style);
    }

    public Button(Composite parent) {
        this(parent, 0);
    }

    public Button(Composite parent, int style) {
        super(parent, checkStyle(style));
    }

    static int checkStyle(int style) {
        // The style is masked first, then passed through checkBits. A second checkBits call with
        // three further values follows when bits in one of two masks are set, with the three
        // values in a different order for each mask.
        style &= 0x413648ba;
        style = checkBits(style, 8, 32, 16, 2, 128, 0);
        if ((style & 0x34088a) != 0) {
            return checkBits(style, 16777216, 16384, 131072, 0, 0, 0);
        }
        if ((style & 0x30) != 0) {
            return checkBits(style, 16384, 131072, 16777216, 0, 0, 0);
        }
        return style;
    }

    public void addActionListener(ActionListener l) {
        this.be.addListener(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        this.be.removeListener(ActionListener.class, l);
    }

    public ImageDescriptor getImage() {
        return this.be.getImage();
    }

    public boolean getSelection() {
        // A selection the element has never set reads as false instead of null.
        return this.be.getSelection() == null ? false : this.be.getSelection();
    }

    public String getText() {
        return this.be.getText();
    }

    public void setImage(ImageDescriptor image) {
        this.be.setImage(image);
    }

    /**
     * Null is treated as false, so the element always stores a real Boolean.
     */
    public void setSelection(Boolean selection) {
        if (selection == null) {
            selection = false;
        }
        this.be.setSelection(selection);
        // 这些风格的按钮只设置选中状态，不触发动作事件
        if ((this.getStyle() & 0x88) != 0) {
            return;
        }
        // Styles in the first mask raise the action on every call, selected or not, whereas the
        // next branch raises it only when selecting.
        if ((this.getStyle() & 0x22) != 0) {
            this.be.processAction("input_action_event",
                    new EventActionValue());
        } else if ((this.getStyle() & 0x10) != 0 && selection) {
            // 仅在选中时触发动作事件
            this.be.processAction("input_action_event",
                    new EventActionValue());
        }
    }

    public void setText(String text) {
        this.be.setText(text);
    }
}
