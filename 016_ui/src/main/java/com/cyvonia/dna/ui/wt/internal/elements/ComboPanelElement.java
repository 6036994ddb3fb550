/*
 * Text element with a drop-down button and a popup panel; client panel actions become PanelEvents
 * that carry the method name. The panel's size, visibility and packing are kept as properties.
 * Editability and button visibility together decide mode 8 through updateSelectable, which runs
 * after either one changes. Only CompositeElement children and parents are valid.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.PanelEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;

import java.util.Calendar;

public class ComboPanelElement extends TextElement {

  public ComboPanelElement(int style) {
    super(style);
  }

  @Override
  public void processAction(String inputName, EventActionValue inputValue) {
    super.processAction(inputName, inputValue);
    if ("input_panel_event".equals(inputName)) {
      PanelEvent e = new PanelEvent(this, inputValue);
      e.method = inputValue.getMethodName();
      firePanelPopup(e);
    }
  }

  private void firePanelPopup(PanelEvent e) {
    EventUtil.firePanelPopup(this, e);
  }

  public Boolean getDownbuttonVisible() {
    Boolean b = (Boolean) getProperty("downbutton_visible");
    // Unset means visible, so a fresh combo shows its button.
    return b == null ? true : b;
  }

  public Boolean getPanelVisible() {
    return (Boolean) getProperty("popup_visible");
  }

  public void setDownbuttonVisible(Boolean value) {
    setProperty("downbutton_visible", value);
    updateSelectable();
  }

  @Override
  public Boolean isButtonVisible() {
    return getDownbuttonVisible();
  }

  @Override
  public void setButtonVisible(Boolean visible) {
    setDownbuttonVisible(visible);
  }

  public void setPanelWidth(int value) {
    // Starts from the stored size or an all-zero one: setPanelWidth(200) on a fresh element stores
    // 0,0,200,0, and a later setPanelHeight(80) keeps width 200.
    Rectangle rect = getPanelRect();
    rect.width = value;
    this.setPanelSize(rect);
  }

  public void setPanelHeight(int value) {
    Rectangle rect = getPanelRect();
    rect.height = value;
    this.setPanelSize(rect);
  }

  private Rectangle getPanelRect() {
    Rectangle rect = (Rectangle) getProperty("popuppanel_size");
    // Unlike getPanelSize, this never returns null.
    if (rect == null) {
      rect = new Rectangle(0, 0, 0, 0);
    }

    return rect;
  }

  private void setPanelSize(Rectangle value) {
    setProperty("popuppanel_size", value);
  }

  public Rectangle getPanelSize() {
    return (Rectangle) getProperty("popuppanel_size");
  }

  public void setPanelVisible(Boolean value) {
    setProperty("popup_visible", value);
  }

  @Override
  public void setEditable(Boolean editable) {
    // The mode is checked again because editability is one of its two inputs.
    super.setEditable(editable);
    updateSelectable();
  }

  // 不可编辑且不显示下拉按钮时应用模式8，否则移除
  private void updateSelectable() {
    if (isEditable() == false && this.getDownbuttonVisible() == false) {
      applyMode(8);
    } else {
      removeMode(8);
    }
  }

  @Override
  public boolean isValidChild(UIElement child) {
    return child instanceof CompositeElement;
  }

  @Override
  public boolean isValidParent(UIElement parent) {
    return parent instanceof CompositeElement;
  }

  @Override
  public void layout() {
    // A new timestamp on each call makes the property change even when nothing else did.
    setProperty("layout_changed", Calendar.getInstance().getTimeInMillis());
  }

  public void pack(boolean pack) {
    // true stamps the current time, while false removes the property entirely.
    if (pack) {
      setProperty("pack", Calendar.getInstance().getTimeInMillis());
    } else {
      removeProperty("pack");
    }
  }

  public void setArrowImage(ImageDescriptor image) {
    setProperty("arrowImage", image);
  }
}
