/*
 * Color dialog window element that turns the client's RGB integer into a Color on input. When a
 * selection arrives, it notifies listeners and then closes its window. The chosen color and the
 * return code are read back from properties.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.widgets.Window;

public class ColorDialogElement extends WindowElement {

  public ColorDialogElement(int style) {
    super(style);
  }

  @Override
  public void processAction(String inputName, EventActionValue inputValue) {
    super.processAction(inputName, inputValue);
    if ("input_selected_event".equals(inputName)) {
      SelectionEvent e = new SelectionEvent(this, inputValue);
      fireWidgetSelected(e);
    }
  }

  @Override
  public void processInput(String inputName, Object inputValue) {

    if (inputName.equals("dialog_color")) {
      // A non-Integer value would fail this cast; other inputs pass through unchanged.
      Integer rgb = (Integer) inputValue; // 传递来的都是RGB值
      inputValue = new Color(rgb.intValue());
    }

    super.processInput(inputName, inputValue);
  }

  private void fireWidgetSelected(SelectionEvent e) {
    EventUtil.fireWidgetSelected(this, e);
    // A listener may already have disposed the element, so the window is closed only if it still
    // exists.
    if (!this.isDisposed()) {
      Window w = (Window) widget;
      w.close();
    }
  }

  public Color getColor() {
    return (Color) getProperty("dialog_color");
  }

  public void setColor(Color color) {
    setProperty("dialog_color", color);
  }

  public Integer getReturnCode() {
    return (Integer) getProperty("return_value");
  }

}
