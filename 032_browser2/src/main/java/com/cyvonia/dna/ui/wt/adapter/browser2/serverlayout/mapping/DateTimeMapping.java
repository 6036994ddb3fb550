/*
 * Gives date/time elements a fixed preferred size of 100x21 wherever no hint is given, with no
 * border added.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class DateTimeMapping extends ControlMapping<DateTimeElement>
{
  public Point computeSize(DateTimeElement element, int wHint, int hHint, boolean flushCache)
  {
    Point size = new Point(0, 0);
    // A hint of -1 means no hint. Any other value is used as-is.
    if (wHint != -1)
      size.x = wHint;
    else {
      size.x = 100;
    }

    if (hHint != -1)
      size.y = hHint;
    else
      size.y = 21;

    return size;
  }
}
