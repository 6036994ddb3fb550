/*
 * Draws a pager into a parent composite from a PagerData model, and also answers adapter lookups.
 */
package com.cyvonia.dna.ui.custom.pageBar;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.xlib.IAdaptable;

public interface IPagerRender extends IAdaptable{
		
	public void render(Composite parent, PagerData pagerItem);
	
}
