/*
 * A page of an Accordion that owns one Composite for its content. On dispose it moves the parent's
 * selection so that it still points at an item that exists after removal.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class AccordionItem extends Item {

    private Composite composite;
    {
        // The instance initializer runs after the Item super constructor returns, creating one
        // Composite for each item.
        this.composite = super.createComposite(0);
    }

    public AccordionItem(Accordion parent) {
        this(parent, 0);
    }

    public AccordionItem(Accordion parent, int style) {
        this(parent, style, -1);
    }

    public AccordionItem(Accordion parent, int style, int index) {
        super(parent, checkStyle(style), index);
    }

    static int checkStyle(int style) {
        return checkBits(style, 0, 0, 0, 0, 0, 0);
    }

    @Override
    protected WidgetElement createUIElement(final int style) {
        return new AccordionItemElement(style);
    }

    public Composite getComposite() {
        return this.composite;
    }

    @Override
    public void dispose() {
        JWTUtil.checkWritePrivilege(this.element);
        if (this.isDisposed()) {
            return;
        }
        Accordion p = (Accordion) this.getParent();
        AccordionElement pe = (AccordionElement) p.getUIElement();
        // With a single item left, or with no selection recorded on the element, the item is
        // disposed without any reselection.
        if (p.getItemCount() == 1) {
            super.dispose();
            return;
        }
        if (pe._getSelectionIndex() == null) {
            super.dispose();
            return;
        }
        int _index = p.indexOf(this);
        int selectedIndex = p.getSelectionIndex();
        // 删除当前项后调整父控件的选中项

        if (_index == selectedIndex) {
            if (_index == 0) {
                super.dispose();
                p.setSelection(0);
                return;
            } else if (_index > 0) {
                super.dispose();
                p.setSelection(--_index);
                return;
            }
        } else if (_index < selectedIndex) {
            super.dispose();
            p.setSelection(--selectedIndex);
            return;
        }
        // Items after the selected one are disposed without moving the selection.
        super.dispose();
    }
}
