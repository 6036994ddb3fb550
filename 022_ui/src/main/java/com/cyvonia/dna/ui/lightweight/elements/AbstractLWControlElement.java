/*
 * Holds the server-side state of lightweight list, table and tree controls. The selection is kept
 * as one comma-joined string property. The UpdateManager that the adapters serialize is stored in
 * the "contentUpdated" property. Client inputs are turned into selection and selection-changing
 * events.
 */
package com.cyvonia.dna.ui.lightweight.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.lightweight.AbstractLWControl;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.internal.elements.EventUtil;
import com.cyvonia.dna.ui.wt.internal.elements.ScrollableElement;
import com.cyvonia.dna.ui.wt.widgets.Widget;
import com.cyvonia.util.StringUtils;

public abstract class AbstractLWControlElement extends ScrollableElement {

    public String cacheHtml = null;

    public boolean inGrid = false;

    /**
     * Returns quietly once an update manager is set. Otherwise it throws a message saying setInput
     * was not called, adding the widget's ancestry when a widget exists.
     */
    public void checkUpdateManager() {
        if (getUpdateManager() != null) {
            return;
        }
        if (widget == null) {
            throw new RuntimeException("轻量级控件未调用setInput方法");
        }
        StringBuilder error = new StringBuilder(widget.getClass().toString());
        Widget parent = widget.getParent();
        int i = 0;
        // Each ancestor is prepended, so the path reads outermost first, for example "G-->P-->"
        // and then the widget class. The walk stops at 20 ancestors.
        while (i++ < 20 && parent != null) {
            error.insert(0, parent.getClass() + "-->");
            parent = parent.getParent();
        }
        throw new RuntimeException("轻量级控件未调用setInput方法，该控件路径为：" + error.toString());
    }

    public AbstractLWControlElement(int style) {
        super(style);
    }

    /**
     * Stores the manager that the adapters read back through getUpdateManager.
     */
    public void markUpdate(UpdateManager contentUpdateManager) {
        setProperty("contentUpdated", contentUpdateManager);
    }

    public UpdateManager getUpdateManager() {
        return (UpdateManager) getProperty("contentUpdated");
    }

    /**
     * Without style bit 2, only the first id is kept, and if it contains commas only its last
     * part: ["a,b,c"] gives "c". Null or empty input stores "". The selected event is fired in
     * every case.
     */
    public void setSelection(String[] selectedIds) {
        String selection = "";
        if (selectedIds != null && selectedIds.length > 0) {
            // style bit 2: multi-selection
            if ((getStyle() & 2) == 0) {
                selection = selectedIds[0];
                if (selection != null && selection.split(",").length > 1) {
                    selection = selection.split(",")[selection.split(",").length - 1];
                }
            } else {
                selection = StringUtils.join(selectedIds, ",");
            }
        }
        setProperty("selection", selection);
        EventUtil.fireWidgetSelected(this, new SelectionEvent(this));
    }

    /**
     * Removes every copy of id and rejoins the rest with commas; nothing changes when there is no
     * selection.
     */
    public void deselect(String id) {
        String[] selections = getSelection();
        if (selections != null) {
            StringBuilder b = new StringBuilder();
            for (String s : selections) {
                if (!s.equals(id)) {
                    if (b.length() > 0) {
                        b.append(",");
                    }
                    b.append(s);
                }
            }
            setProperty("selection", b.toString());
        }
    }

    /**
     * A blank or missing selection returns null, not an empty array.
     */
    public String[] getSelection() {
        String selection = (String) getProperty("selection");
        if (selection == null || selection.trim().length() == 0) {
            return null;
        }
        return StringUtils.split(selection, ",");
    }

    @Override
    public void processAction(String inputName, EventActionValue inputValue) {
        super.processAction(inputName, inputValue);
        if ("input_selected_event".equals(inputName)) {
            SelectionEvent e = new SelectionEvent(getWidget());
            EventUtil.fireWidgetSelected(this, e);
        } else if ("input_selectionchanging_event".equals(inputName)) {
            SelectionChangingEvent e = new SelectionChangingEvent(this, inputValue);
            e.target = inputValue.getCustom1();
           fireSelectionChanging(e);
        }
    }

    /**
     * Listeners run first, and the widget selection changes only if they leave doIt true.
     */
    private void fireSelectionChanging(SelectionChangingEvent e) {
		String selectedId = (String) e.target;
		EventUtil.fireSelectionChanging(this, e);
		if (e.doIt) {
	        // Assumes the widget is an AbstractLWControl; any other widget type fails this cast.
	        AbstractLWControl c = (AbstractLWControl) getWidget();
	        c.setSelection(selectedId);
		}
	}
}
