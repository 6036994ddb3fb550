/*
 * Turns a client "selection_model" update into a new selection on a tree element, and hands every
 * other property to the base WidgetAdapter. An Integer 0 clears the selection; any other value
 * must be a String of comma-separated element ids, which are looked up in the tree's UI container
 * and selected together.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.util.StringUtils;

public class TreeAdapter extends WidgetAdapter {
    @Override
    public void processClientUpdate(WidgetElement element, String name,
            Object value) {
        if (name.equals("selection_model")) {
            TreeElement treeElement = (TreeElement) element;
            // Any non-zero value is cast to String, so it has to arrive as text.
            if (value.equals(new Integer(0))) {
                treeElement.deselectAll();
            } else {
                String[] selection = StringUtils
                        .split((String) value, ",");
                TreeItemElement[] elements = new TreeItemElement[selection.length];
                for (int i = 0; i < selection.length; i++) {
                    elements[i] = (TreeItemElement) treeElement
                            .getUIContainer()
                            .getUIElementByEid(selection[i]);
                }
                // Clearing first makes the new list replace the old selection instead of adding to
                // it.
                treeElement.deselectAll();
                treeElement.select((UIElement[]) elements);
            }
            return;
        }
        super.processClientUpdate(element, name, value);
    }
}
