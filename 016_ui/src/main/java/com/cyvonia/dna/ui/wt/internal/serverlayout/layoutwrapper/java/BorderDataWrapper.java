/*
 * Holds a border position copied from a BorderData; BorderLayoutWrapper reads it to put a child
 * into a region.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.layouts.BorderData;

public class BorderDataWrapper extends AbstractServerLayoutData{

	public BorderDataWrapper() {
	}
	
	public BorderDataWrapper(final BorderData data) {
		this.position = data.position;
	}
	
	/**
	 * The no-argument constructor keeps this default, and BorderLayoutWrapper puts any position
	 * other than NORTH, SOUTH, EAST or WEST in the center.
	 */
	public int position = 16777216;
	
}
