/*
 * Composite adapter for row-layout panels; it adds nothing of its own.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.internal.elements.RowLayoutPanelElement;

public class RowLayoutPanelAdapter extends CompositeAdapter<RowLayoutPanelElement>{

	

	
	
	
	
	
	
}
