/*
 * Accordion item element that signals relayout with a timestamp and, on disposal, clears the
 * parent's selection when it no longer points to a valid item.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import java.util.Calendar;

public class AccordionItemElement extends ItemElement {
  public AccordionItemElement(int style) {
    super(style);
  }

  @Override
  public void layout() {
    setProperty("layout_changed", Calendar.getInstance().getTimeInMillis());
  }

  @Override
  public void postDispose() {
    AccordionElement p = (AccordionElement) this.getParent();
    if (p.isDisposed()) {
      return;
    }
    if (p.getChildrenCount() == 0) {
      p.setProperty("selection", null);
    } else {
      Integer selection = (Integer) p.getProperty("selection");
      // Only the item at the stored index resets it, so removing an unselected item keeps the
      // selection.
      if (selection != null && p.getChild(selection) == this) {
        p.setProperty("selection", null);
      }
    }
    super.postDispose();
  }
}
