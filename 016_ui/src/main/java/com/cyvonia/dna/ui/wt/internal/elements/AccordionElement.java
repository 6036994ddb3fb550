/*
 * Server-side element of an accordion that turns client input into width, height and selection
 * changes, and client actions into selection events. A selection-changing action finds the target
 * item element by eid and lets listeners veto the change. Only if no listener vetoes it is the
 * item selected on the Accordion widget. The selected index lives in the selection property and
 * defaults to the first child.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.widgets.Accordion;
import com.cyvonia.dna.ui.wt.widgets.AccordionItem;

public class AccordionElement extends ControlElement {

  public AccordionElement(int style) {
    super(style);
  }

  @Override
  public void processInput(String inputName, Object inputValue) {
    // A Double is truncated, so 120.7 becomes 120; any other value type is ignored and not passed
    // to the superclass.
    if ("width".equals(inputName)) {
      if (inputValue instanceof Integer) {
        setWidth((Integer) inputValue);
      } else if (inputValue instanceof Double) {
        double iValue = Double.parseDouble(inputValue.toString());
        setWidth((int) iValue);
      }
    } else if ("height".equals(inputName)) {
      if (inputValue instanceof Integer) {
        setHeight((Integer) inputValue);
      } else if (inputValue instanceof Double) {
        double iValue = Double.parseDouble(inputValue.toString());
        setHeight((int) iValue);
      }
    } else {
      super.processInput(inputName, inputValue);
    }
  }

  @Override
  public void processAction(String inputName, EventActionValue inputValue) {
    // Base handling runs before the accordion-specific events are fired.
    super.processAction(inputName, inputValue);
    if ("input_selected_event".equals(inputName)) {
      SelectionEvent e = new SelectionEvent(this, inputValue);
      fireWidgetSelected(e);
    } else if ("input_selectionchanging_event".equals(inputName)) {
      SelectionChangingEvent e = new SelectionChangingEvent(this, inputValue);
      // custom1 carries the eid of the item being selected, and its element must be an
      // AccordionItemElement.
      UIElement element = this.getUIContainer().getUIElementByEid(inputValue.getCustom1());
      e.target = (AccordionItem) ((AccordionItemElement) element).getWidget();
      fireSelectionChanging(e);
    }
  }

  protected void fireWidgetSelected(SelectionEvent e) {
    EventUtil.fireWidgetSelected(this, e);
  }

  private void fireSelectionChanging(SelectionChangingEvent e) {
    AccordionItem item = (AccordionItem) e.target;
    EventUtil.fireSelectionChanging(this, e);

    // A listener that sets doIt to false cancels the change and leaves the widget selection
    // untouched.
    if (!e.doIt) {
      return;
    }

    Accordion tf = (Accordion) this.getWidget();
    tf.setSelection(item);
  }

  public AccordionItemElement getSelection() {
    return (AccordionItemElement) getChild(getSelectionIndex());
  }

  public int getSelectionIndex() {
    Integer selection = _getSelectionIndex();
    // An unset selection means 0 when there are children and -1 when there are none.
    if (selection == null) {
      return this.getChildrenCount() == 0 ? -1 : 0;
    }
    return selection;
  }

  public Integer _getSelectionIndex() {
    return (Integer) getProperty("selection");
  }

  public void setSelection(int index) {
    setProperty("selection", index);
  }

  @Override
  public boolean isFocusable() {
    return true;
  }
}
