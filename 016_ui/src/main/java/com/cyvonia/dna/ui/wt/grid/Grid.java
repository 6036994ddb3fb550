package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.wt.widgets.Composite;

/**
 * The grid widget. Its model and rendering rest on the maker's grid library
 * (com.cyvonia.grid), which no registry serves: only the type stands here, so
 * that controls placed inside a grid can tell so.
 */
public class Grid extends Composite {

	public Grid(Composite parent, int style) {
		super(parent, style);
	}
}
