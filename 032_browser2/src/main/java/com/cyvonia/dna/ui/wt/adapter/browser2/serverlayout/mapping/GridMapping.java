/*
 * Computes a grid element's preferred size for server-side layout by adding the visible column
 * widths and row heights from its GridData onto the ComputerUtils.getBorderWidth2 value, then
 * clamping to any given hint; setBounds packs its four ints into a Rectangle for the
 * CompositeMapping superclass.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.grid.GridData;

public class GridMapping extends CompositeMapping<GridElement> {

  @Override
  public Point computeSize(GridElement element, int wHint, int hHint, boolean flushCache) {
    // -1 means no size hint
    if (wHint != -1 && hHint != -1) {
      return new Point(wHint, hHint);
    }
    Point p = new Point(0, 0);
    GridData gd = element.getGridData();
    int colCount = gd.getColCount();
    int rowCount = gd.getRowCount();

    int width = ComputerUtils.getBorderWidth2(element);
    int height = ComputerUtils.getBorderWidth2(element);
    // Hidden columns and rows add nothing, so a grid whose columns are all hidden measures only
    // its border value in width.
    for (int i = 0; i < colCount; i++) {
      if (gd.getColVisible(i)) {
        width += gd.getColWidths(i);
      }
    }
    for (int i = 0; i < rowCount; i++) {
      if (gd.getRowVisible(i)) {
        height += gd.getRowHeights(i);
      }
    }
    // reserve room for a scroll bar when the content exceeds the hint
    if (wHint != -1) {
      // Example: visible widths summing to 300 with wHint 200 and no hHint give width 200 and the
      // height plus 18.
      if (width > wHint) {
        height += 18;
      }
      width = wHint;
    }
    if (hHint != -1) {
      if (height > hHint) {
        width += 18;
      }
      height = hHint;
    }
    p.x = width;
    p.y = height;
    return p;
  }

  @Override
  public void setBounds(GridElement element, int x, int y, int width, int height) {
    super.setBounds(element, new Rectangle(x, y, width, height));
  }

}
