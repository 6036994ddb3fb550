/*
 * A Control backed by an ImageAreaElement that holds an image and area items as children.
 * Selection listeners, item lookup, the image and the selected index all pass through to that
 * element.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ImageArea extends Control {

    /**
     * Set only after the Control constructor returns, so it is null until construction is done.
     */
    private ImageAreaElement ie = (ImageAreaElement) getUIElement();

    public ImageArea(Composite parent) {
        this(parent, 0);
    }

    public ImageArea(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected WidgetElement createUIElement(int style) {
        return new ImageAreaElement(style);
    }

    public void addSelectionListener(SelectionListener l) {
        ie.addListener(SelectionListener.class, l);
    }

    public void removeSelectionListener(SelectionListener l) {
        ie.removeListener(SelectionListener.class, l);
    }

    /**
     * Maps the element's child at index back to its widget. That widget must be an ImageAreaItem
     * for the cast to succeed.
     */
    public ImageAreaItem getItem(int index) {
        return (ImageAreaItem) ie.getItem(index).getWidget();
    }

    public ImageAreaItem[] getItems() {
        // Checks read privilege on the element before turning its children into ImageAreaItem
        // widgets.
        JWTUtil.checkReadPrivilege(element);
        return JWTUtil.convertElements2Models(ImageAreaItem.class, ie.getChildren());
    }

    public int getItemCount() {
        return ie.getItemCount();
    }

    public ImageDescriptor getImage() {
        return ie.getImage();
    }

    public void setImage(ImageDescriptor image) {
        ie.setImage(image);
    }

    public int getSelectionIndex() {
        return ie.getSelection();
    }

}
