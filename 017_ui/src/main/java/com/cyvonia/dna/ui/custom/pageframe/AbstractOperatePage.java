/*
 * Base page that fills its area and adds a ToolBar child, which subclasses populate during
 * construction.
 */
package com.cyvonia.dna.ui.custom.pageframe;

import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.ToolBar;

public abstract class AbstractOperatePage extends Page {

	public AbstractOperatePage(final Composite parent) {
		super(parent);
		this.setLayout(new FillLayout());
		ToolBar toolBar = new ToolBar(this);
		this.createToolBar(toolBar);
	}

	/**
	 * Called from this class's constructor, so subclass fields still hold their default values
	 * when it runs.
	 */
	protected abstract void createToolBar(ToolBar toolBar);

}
