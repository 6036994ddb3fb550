/*
 * Applies client-side designer edits to a table layout panel element, covering row heights, column
 * widths and the selected cell range. Height and width lists are parsed and written into the
 * element's TableLayout, and the element's version is bumped afterwards. A selection string
 * becomes a Rectangle stored on the element. Any other property name is handed to the base
 * WidgetAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.TableLayoutPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;

public class TableLayoutPanelAdapter extends WidgetAdapter {
    @Override
    public void processClientUpdate(WidgetElement element, String name,
            Object value) {
        // The value is a comma-separated list of row heights indexed by row, so "20,0,35" sets row
        // 0 to 20 and row 2 to 35 and leaves row 1 untouched, because zero entries are skipped; a
        // non-numeric part makes Float.parseFloat throw.
        if (name.equals("DESIGNER_TABLE_ROWHEIGHT")) {
            TableLayoutPanelElement tElement = (TableLayoutPanelElement) element;
            String[] parts = ((String) value).split(",");
            TableLayout layout = (TableLayout) tElement.getLayout();
            for (int i = 0; i < parts.length; i++) {
                float height = Float.parseFloat(parts[i]);
                if (height != 0) {
                    layout.setRowHeight(i, height);
                }
            }
            // Called once, after every row in the list has been applied.
            tElement.setVersion();
            return;
        } else if (name.equals("DESIGNER_TABLE_COLUMNWIDTH")) {
            TableLayoutPanelElement tElement = (TableLayoutPanelElement) element;
            String[] parts = ((String) value).split(",");
            TableLayout layout = (TableLayout) tElement.getLayout();
            for (int i = 0; i < parts.length; i++) {
                float width = Float.parseFloat(parts[i]);
                if (width != 0) {
                    layout.setColumnWidth(i, width);
                }
            }
            tElement.setVersion();
            return;
        } else if (name.equals("DESIGNER_TABLE_SELECTION")) {
            TableLayoutPanelElement tElement = (TableLayoutPanelElement) element;
            String[] parts = ((String) value).split(",");
            Rectangle rec = new Rectangle(
                    Integer.parseInt(parts[0]), Integer
                            .parseInt(parts[1]), Integer
                            .parseInt(parts[2]), Integer.parseInt(parts[3]));
            tElement.setSelection(rec);
        }else{
            // Any property name not handled above falls through to the base adapter.
            super.processClientUpdate(element, name, value);
        }
    }
}
