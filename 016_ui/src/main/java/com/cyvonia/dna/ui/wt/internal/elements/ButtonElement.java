/*
 * Server-side element of a button that fires an ActionEvent on the client's action input and keeps
 * text, image and selection as properties. Buttons with style bit 0x10 behave as a radio group
 * among the sibling buttons of the same parent. It accepts no children and only a CompositeElement
 * parent.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

import java.util.List;

public class ButtonElement extends ControlElement {

  public ButtonElement(int style) {
    super(style);
  }

  @Override
  public void processAction(String inputName, EventActionValue inputValue) {
    super.processAction(inputName, inputValue);
    if ("input_action_event".equals(inputName)) {
      ActionEvent e = new ActionEvent(this, inputValue);
      fireActionPerformed(e);
    }
  }

  private void fireActionPerformed(ActionEvent e) {
    EventUtil.fireActionPerformed(this, e);
  }

  @Override
  public void processInput(String inputName, Object inputValue) {
    // Selection input must be a Boolean, and image input a registry key string resolved through
    // ImageRegistry.
    if ("selection".equals(inputName)) { // select支持设置
      setSelection((Boolean) inputValue);
    } else if ("image".equals(inputName)) {
      ImageDescriptor iDescriptor = ImageRegistry.get((String) inputValue);
      setImage(iDescriptor);
    } else {
      super.processInput(inputName, inputValue);
    }
  }

  public ImageDescriptor getImage() {
    return (ImageDescriptor) getProperty("image");
  }

  public Boolean getSelection() {
    return (Boolean) getProperty("selection");
  }

  public String getText() {
    return (String) getProperty("text");
  }

  public void setImage(ImageDescriptor image) {
    setProperty("image", image);
  }

  /**
   * Deselecting never touches siblings; with the 0x10 bit set, a null selection fails when it is
   * unboxed.
   */
  public void setSelection(Boolean selection) {
    // 0x10：单选样式，选中时取消同级单选按钮的选中
    if ((getStyle() & 0x10) != 0 && selection) {
      checkSelection();
    }
    setProperty("selection", selection);
  }

  private void checkSelection() {
    UIElement parent = this.getParent();
    // Sibling radio buttons are set to false, which does not recurse because only true triggers
    // this pass; non-radio buttons are left alone.
    List<UIElement> children = parent.getChildren();
    for (UIElement ele : children) {
      if (ele instanceof ButtonElement) {
        ButtonElement be = (ButtonElement) ele;
        if ((be.getStyle() & 0x10) != 0 && be != this) {
          be.setSelection(false);
        }
      }
    }
  }

  public void setText(String text) {
    setProperty("text", text);
  }


  /**
   * Leaf element, so no child is accepted.
   */
  @Override
  public boolean isValidChild(UIElement child) {
    return false;
  }

  @Override
  public boolean isValidParent(UIElement parent) {
    return parent instanceof CompositeElement;
  }

  @Override
  public boolean isFocusable() {
    return true;
  }

}
