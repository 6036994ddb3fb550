/*
 * Estimates a table's preferred size from the total column width plus a header row and
 * fixed-height rows; both hints together skip the estimate.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

public class TableMapping extends ControlMapping<TableElement> {

	@Override
	public Point computeSize(TableElement element, int wHint, int hHint, boolean changed) {
		if (wHint != -1 && hHint != -1)
			return new Point(wHint, hHint);

		// Rows are at least 18 high; if getItemHeight throws, 18 is kept.
		int oneHeight = 18;
		try{
			int temp = element.getItemHeight();
			oneHeight = Math.max(oneHeight, temp);
		}catch(Exception e){
		}

		boolean headVisible = true;
		Boolean headVisibleObj = element.getHeaderVisible();
		if(headVisibleObj!=null){
			if(!headVisibleObj.booleanValue()){
				headVisible = false;
			}
		}

		// every browser except IE needs one extra pixel per row
		boolean ff = !"ie".equals(element.getUIContainer().getClientInfo().getBrowserType());

		TableColumn[] columns = element.getColumns();
		// A table with no column array gets 200x200.
		if(columns==null)
			return new Point(200,200);
		int width = 0;
		int height = 0;
		for(TableColumn c:columns){
			width += c.getWidth();
		}
		// E.g. three 100-wide columns, 5 rows of 18, visible header, a browser other than IE:
		// width 302, height 20+1+90+5+2 = 118.
		if(headVisible){
			height+=20;
			if(ff)
				height+=1;
		}

		height+=(element.getChildrenCount()*oneHeight);

		if(ff)
			height+=element.getChildrenCount();

		width+=2;
		height+=2;

		// Only one hint can still be set here, and it replaces the estimate on its axis.
		if (wHint != -1)
			width = wHint;
		if (hHint != -1)
			height = hHint;
		return new Point(width, height);
	}
}
