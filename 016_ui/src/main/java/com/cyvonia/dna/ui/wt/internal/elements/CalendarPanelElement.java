/*
 * Calendar panel element whose only state is the selectable date range, held as the max_date and
 * min_date properties.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import java.util.Date;

public class CalendarPanelElement extends ControlElement {

  public CalendarPanelElement(int style) {
    super(style);
  }

  public void setMaxDate(Date date) {
    setProperty("max_date", date);
  }

  public void setMinDate(Date date) {
    setProperty("min_date", date);
  }

  public Date getMaxDate() {
    return (Date) getProperty("max_date");
  }

  public Date getMinDate() {
    return (Date) getProperty("min_date");
  }

}
