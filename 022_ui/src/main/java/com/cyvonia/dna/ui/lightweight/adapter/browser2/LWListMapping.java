/*
 * Gives a lightweight list its preferred size. That is 200 in each direction whose hint is -1,
 * otherwise the hint, plus the value of getBorderWidth2 on each axis. For example, hints -1 and 50
 * with a value of 2 give 202 by 52.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.lightweight.elements.LWListElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class LWListMapping extends ControlMapping<LWListElement>{
	@Override
	public Point computeSize(LWListElement element, int wHint, int hHint,
			boolean changed) {
		Point size = new Point(0,0);
		if(wHint == -1){
			size.x = 200;
		}
		else{
			size.x = wHint;
		}
		if(hHint == -1){
			size.y = 200;
		}
		else{
			size.y = hHint;
		}
		size.x += ComputerUtils.getBorderWidth2(element);
		size.y += ComputerUtils.getBorderWidth2(element);
		return size;
	}
}
