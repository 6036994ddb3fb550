/*
 * Computes server-side layout sizes for composite elements: computeSize takes a base size from the
 * layout wrapper, from child extents via minimumSize, or zero, then applies defaults, hints and
 * the border. getClientArea removes that border again. setBounds runs the server layout after the
 * bounds are stored.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

import java.util.Iterator;

public class CompositeMapping<TCompositeElement extends CompositeElement> extends ControlMapping<TCompositeElement>
{
  public Point computeSize(TCompositeElement element, int wHint, int hHint, boolean flushCache)
  {
    Point size = null;
    if (element.getLayoutWrapper() != null)
    {
      // When both hints are given, the layout wrapper is not consulted, because the hints replace
      // both dimensions further down anyway.
      if ((wHint != -1) && (hHint != -1)) {
        size = new Point(wHint, hHint);
      } else {
        size = element.getLayoutWrapper().computeSize(element, wHint, hHint, flushCache);
      }
    }
    else if (element.getChildren() != null)
    {
      size = minimumSize(element, wHint, hHint, flushCache);
    }
    else {
      size = new Point(0, 0);
    }
    // A zero dimension becomes 64, so an element with no children or layout still gets a visible
    // size.
    if (size.x == 0) {
      size.x = 64;
    }
    if (size.y == 0) {
      size.y = 64;
    }
    // Hints override even the layout wrapper's result.
    if (wHint != -1) {
      size.x = wHint;
    }
    if (hHint != -1) {
      size.y = hHint;
    }

    // The border is added after the hints are applied, so the result exceeds a hint by twice the
    // border width, e.g. wHint 100 with border 2 gives 104.
    int width = ComputerUtils.getBorderWidth(element);
    size.x += width * 2;
    size.y += width * 2;

    return size;
  }

  protected Point minimumSize(TCompositeElement element, int wHint, int hHint, boolean flushCache)
  {
    Iterator<UIElement> children = element.getChildren().iterator();
    // A hint of -1 (none) starts from 0. Otherwise each child's right and bottom edge can only
    // grow the size.
    int width = Math.max(0, wHint);
    int height = Math.max(0, hHint);
    while (children.hasNext())
    {
      // Assumes every child is a ControlElement.
      ControlElement child = (ControlElement)children.next();
      Rectangle rectangle = child.getRectangle();
      if (rectangle == null)
        continue;
      width = Math.max(width, rectangle.x + rectangle.width);
      height = Math.max(height, rectangle.y + rectangle.height);
    }
    return new Point(width, height);
  }

  public void setBounds(TCompositeElement element, int x, int y, int width, int height)
  {
    super.setBounds(element, x, y, width, height);
    // Children are laid out only after the new bounds are stored.
    element.layoutOnServer();
  }

  public Rectangle getClientArea(TCompositeElement element)
  {
    Rectangle clientArea = element.getRectangle();
    if (clientArea == null) {
      // An element with no rectangle yet gets a fixed 100x100 area.
      return new Rectangle(0, 0, 100, 100);
    }
    int bw = ComputerUtils.getBorderWidth(element) * 2;
    return new Rectangle(0, 0, clientArea.width - bw, clientArea.height - bw);
  }
}
