/*
 * A date panel control whose smallest and largest selectable dates are stored on, and read from, a
 * CalendarPanelElement.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.CalendarPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.Date;

public class CalendarPanel extends Control {

    public CalendarPanel(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected WidgetElement createUIElement(final int style) {
        return new CalendarPanelElement(style);
    }

    /**
     * 设置日期控件最大可选日期。
     *
     * @param date 可选的最大日期
     */
    public void setMaxDate(Date date) {
        ((CalendarPanelElement) getUIElement()).setMaxDate(date);
    }

    /**
     * 设置日期控件最小可选日期。
     *
     * @param date 可选的最小日期
     */
    public void setMinDate(Date date) {
        ((CalendarPanelElement) getUIElement()).setMinDate(date);
    }

    /**
     * 返回日期控件可选的最大日期。
     *
     * @return 可选的最大日期
     */
    public Date getMaxDate() {
        // Each call casts getUIElement to CalendarPanelElement and returns what the element holds.
        return ((CalendarPanelElement) getUIElement()).getMaxDate();
    }

    /**
     * 返回日期控件可选的最小日期。
     *
     * @return 可选的最小日期
     */
    public Date getMinDate() {
        // Mirrors getMaxDate, reading the lower limit from the same element.
        return ((CalendarPanelElement) getUIElement()).getMinDate();
    }

}
