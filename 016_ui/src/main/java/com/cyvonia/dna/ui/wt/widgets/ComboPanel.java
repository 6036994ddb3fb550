/*
 * Text control with a drop-down button and panel, whose state lives on a ComboPanelElement. Panel
 * content is added to the composite created during construction and returned by getComposite, and
 * clear empties that composite. The element stores visibility as Boolean, so the getters turn null
 * into defaults (button shown, panel hidden). The setters turn a null argument into those same
 * defaults before passing it on. The deprecated down-button methods forward to isButtonVisible and
 * setButtonVisible.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.PopupListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 组合面板.
 */
public class ComboPanel extends Text {

    private ComboPanelElement e = (ComboPanelElement) getUIElement();
    /**
     * Created by super.createComposite when this field initializes, which is after the Text
     * constructor has returned; it serves as the drop-down panel's content area.
     */
    private Composite composite = super.createComposite(0);

    public ComboPanel(Composite parent) {
        this(parent, 0);
    }

    public ComboPanel(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    public WidgetElement createUIElement(int style) {
        return new ComboPanelElement(style);
    }

    public void addPopupListener(PopupListener l) {
        e.addListener(PopupListener.class, l);
    }

    public void removePopupListener(PopupListener l) {
        e.removeListener(PopupListener.class, l);
    }

    public Composite getComposite() {
        return this.composite;
    }

    /**
     * 获取下拉按钮可见性.
     */
    @Deprecated
    public boolean getDownbuttonVisible() {
        return this.isButtonVisible();
    }
    
    /**
     * 获取下拉按钮可见性.
     */
    @Override
    public boolean isButtonVisible() {
        Boolean temp = e.getDownbuttonVisible();
        // Null from the element counts as visible, the same default setButtonVisible applies to a
        // null argument.
        return temp == null ? true : temp.booleanValue();
    }

    /**
     * 获取下拉面板 尺寸
     */
    public Rectangle getPanelSize() {
        return e.getPanelSize();
    }

    /**
     * 获取下拉面板可见性.
     *
     * @return 下拉面板可见性
     */
    public boolean getPanelVisible() {
        Boolean temp = e.getPanelVisible();
        // Null from the element counts as hidden, the same default setPanelVisible applies to a
        // null argument.
        return temp == null ? false : temp.booleanValue();
    }

    @Deprecated
    public void setDownbuttonVisible(Boolean value) {
        this.setButtonVisible(value);
    }
    
    @Override
    public void setButtonVisible(Boolean value) {
        if (value == null) {
            value = Boolean.TRUE;
        }

        e.setDownbuttonVisible(value);
    }

    /**
     * 设置下拉面板宽度.
     */
    public void setPanelWidth(int value) {
        e.setPanelWidth(value);
    }

    /**
     * 设置下拉面板高度.
     */
    public void setPanelHeight(int value) {
        e.setPanelHeight(value);
    }

    /**
     * 设置下拉面板可见性.
     *
     * @param value 下拉面板可见性
     */
    public void setPanelVisible(Boolean value) {
        if (value == null) {
            value = Boolean.FALSE;
        }

        e.setPanelVisible(value);
    }

    @Override
    public void clear() {
        // Empties the drop-down content; this method does not touch the typed text.
        composite.clear();
    }

    /**
     * 收缩下拉面板.
     */
    public void pack() {
        e.pack(true);
    }

    /**
     * 展开下拉面板.
     */
    public void unpack() {
        e.pack(false);
    }

    public void setArrowImage(ImageDescriptor image) {
        this.e.setArrowImage(image);
    }
}
