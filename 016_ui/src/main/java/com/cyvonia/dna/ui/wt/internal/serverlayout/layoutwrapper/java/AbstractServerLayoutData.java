/*
 * Default IServerLayoutData whose computeSize returns null and whose flushCache does nothing. The
 * concrete data wrappers extend it to carry their own fields.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayoutData;

public abstract class AbstractServerLayoutData implements IServerLayoutData {

	@Override
	public Point computeSize(final ControlElement control, final int wHint, final int hHint, final boolean flushCache) {
		
		return null;
	}
	
	@Override
	public void flushCache() {
	}
}
