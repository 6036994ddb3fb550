/*
 * Wraps an AccordionElement as a control whose children are AccordionItem widgets. Item lookups
 * read the element's children and map each one back to its widget, while the selected index is
 * held on the element. Most item reads pass a read-privilege check first, and setSelection
 * validates the index against the current item count before it changes anything.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class Accordion extends Control {

    /**
     * Set by the instance initializer after the Control constructor returns, so it holds whatever
     * getUIElement returns at that point.
     */
    private AccordionElement ae = (AccordionElement) this.getUIElement();

    public Accordion(Composite parent) {
        this(parent, 0);
    }

    public Accordion(Composite parent, int style) {
        super(parent, checkStyle(style));
    }

    static int checkStyle(final int style) {
        return checkBits(style, 0, 0, 0, 0, 0, 0);
    }

    @Override
    protected WidgetElement createUIElement(final int style) {
        return new AccordionElement(style);
    }

    public void addSelectionListener(SelectionListener l) {
        this.ae.addListener(SelectionListener.class, l);
    }

    public void removeSelectionListener(SelectionListener l) {
        this.ae.removeListener(SelectionListener.class, l);
    }

    public void addSelectionChangingListener(SelectionChangingListener l) {
        this.ae.addListener(SelectionChangingListener.class, l);
    }

    public void removeSelectionChangingListener(SelectionChangingListener l) {
        this.ae.removeListener(SelectionChangingListener.class, l);
    }

    public AccordionItem getItem(int index) {
        JWTUtil.checkReadPrivilege(this.element);
        JWTUtil.checkIndex(this.getItemCount(), index);
        // Takes the child element at the already checked index and returns the AccordionItem
        // widget it belongs to.
        return (AccordionItem) ((AccordionItemElement) this.ae.getChild(index))
                .getWidget();
    }

    public int getItemCount() {
        JWTUtil.checkReadPrivilege(this.element);
        return this.ae.getChildrenCount();
    }

    public AccordionItem[] getItems() {
        JWTUtil.checkReadPrivilege(this.element);
        return JWTUtil.convertElements2Models(AccordionItem.class,
                this.ae.getChildren());
    }

    public AccordionItem getSelection() {
        // Relies on getItem for the index check, so the element's current selection index must lie
        // within the item count.
        return this.getItem(this.getSelectionIndex());
    }

    public int getSelectionIndex() {
        return this.ae.getSelectionIndex();
    }

    public int indexOf(AccordionItem item) {
        JWTUtil.checkReadPrivilege(this.element);
        return this.ae.indexOf(item.getUIElement());
    }

    public void setSelection(int index) {
        JWTUtil.checkIndex(this.getItemCount(), index);
        // The index is stored on the element before the selection action is processed and the
        // client directive named selection is created, so both see the new index.
        this.ae.setSelection(index);
        this.ae.processAction("input_selected_event", null);
        this.ae.createClientEventDirective("selection");
    }

    public void setSelection(AccordionItem item) {
        // The index comes from the element's indexOf on the item's own element and then goes
        // through the same index check.
        this.setSelection(this.indexOf(item));
    }

}
