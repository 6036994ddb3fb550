/*
 * Stores table columns, header height and visibility, item height and line visibility as element
 * properties, for LWTableAdapter to serialize rows.
 */
package com.cyvonia.dna.ui.lightweight.elements;

import com.cyvonia.dna.ui.lightweight.adapter.desktop.LWTableAdapter;
import com.cyvonia.dna.ui.wt.adapter.desktop.DesktopUIAdapterFactory;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

public class LWTableElement extends AbstractLWControlElement {
    static {
        DesktopUIAdapterFactory.INSTANCE.registerAdapter(LWTableElement.class, new LWTableAdapter());
    }

    public LWTableElement(int style) {
        super(style);
    }

    public void setColumns(TableColumn[] columns) {
        setProperty("PROPERTY_LWCONTROL_TABLECOLUMNS", columns);
    }

    public TableColumn[] getColumns() {
        return (TableColumn[]) getProperty("PROPERTY_LWCONTROL_TABLECOLUMNS");
    }

    /**
     * Returns -1 when no columns are set, which sets it apart from an empty column array.
     */
    public int getColumnCount() {
        final TableColumn[] columns = getColumns();
        return columns == null ? -1 : columns.length;
    }

    /**
     * Like getHeaderVisible and getItemHeight, this returns null when the property was never set.
     */
    public Integer getHeaderHeight() {
        return (Integer) getProperty("header_height");
    }

    public Boolean getHeaderVisible() {
        return (Boolean) getProperty("header_visible");
    }

    /**
     * Reads the "header_item_height" key, which setItemHeight writes.
     */
    public Integer getItemHeight() {
        return (Integer) getProperty("header_item_height");
    }

    /**
     * Unlike the header getters, this defaults to true when unset.
     */
    public Boolean getLineVisible() {
        final Object o = getProperty("line_visible");
        if (o == null) {
            return true;
        }
        return (Boolean) o;
    }

    public void setHeaderHeight(int height) {
        setProperty("header_height", height);
    }

    public void setHeaderVisible(boolean visible) {
        setProperty("header_visible", visible);
    }

    public void setItemHeight(int height) {
        setProperty("header_item_height", height);
    }

    public void setLineVisible(boolean visible) {
        setProperty("line_visible", visible);
    }

    public boolean isFocusable() {
        return true;
    }
}
