/*
 * Composite whose grid has four equal-width columns with 15-pixel gaps both ways; the tiles are
 * added as children elsewhere, not by this constructor.
 */
package com.cyvonia.dna.ui.platform.http.ui;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 最近访问页面的缩略图区域：4列3行共12个TopSiteItem
 */
public class TopSite extends Composite {

	private static final int COLUMNS = 4;

	public TopSite(Composite parent, int style) {
		super(parent, style);
		GridLayout gridLayout = new GridLayout(COLUMNS, true);
		gridLayout.horizontalSpacing = 15;
		gridLayout.verticalSpacing = 15;
		this.setLayout(gridLayout);
	}

}
