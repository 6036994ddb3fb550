/*
 * Preferred size of a calendar panel: fixed 195 by 160 pixels, with each hint other than -1
 * replacing its axis.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.CalendarPanelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class CalendarPanelMapping extends ControlMapping<CalendarPanelElement> {

	@Override
	public Point computeSize(CalendarPanelElement calendarPanelElement, int wHint,
			int hHint, boolean changed) {

		Point size = new Point(0, 0);
		if (wHint != -1) {
			size.x = wHint;
		} else {
			size.x = 195;
		}

		if (hHint != -1) {
			size.y = hHint;
		} else {
			size.y = 160;
		}
		return size;
		
	}


}
