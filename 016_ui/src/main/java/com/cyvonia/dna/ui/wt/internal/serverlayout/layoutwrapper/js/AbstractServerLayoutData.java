/*
 * Base for per-control layout data objects. The cache hook does nothing and computeSize returns
 * null by default. The factory and println methods match those on AbstractServerLayout.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayoutData;

public abstract class AbstractServerLayoutData implements IServerLayoutData {

	@Override
	public void flushCache() {
	}

	@Override
	public Point computeSize(ControlElement e, int wHint, int hHint,
			boolean changed) {
		// No size is computed at this level; the caller gets null.
		return null;
	}
	
	public Point newPoint() {
		return new Point(0, 0);
	}

	public Rectangle newRectangle() {
		return new Rectangle(0, 0, 0, 0);
	}

	public Point newPoint(int x, int y) {
		return new Point(x, y);
	}

	public Rectangle newRectangle(int x, int y, int w, int h) {
		return new Rectangle(x, y, w, h);
	}

	public void println(String str) {
		System.out.println(str);
	}
	
}
