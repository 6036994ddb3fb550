/*
 * Design-style color panel element that stores its Color under dialog_color, the property key
 * shared with the color dialog element.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.Color;

public class ColorDesignPanelElement extends ControlElement {

  public ColorDesignPanelElement(int style) {
    super(style);
  }

  public Color getColor() {
    return (Color) getProperty("dialog_color");
  }

  public void setColor(Color color) {
    setProperty("dialog_color", color);
  }

}
