/*
 * Copies a TableLayout cell's row span, column span, span flag and ignore flag into public fields
 * that can be read without TableLayout.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.layouts.TableLayout;

public class TableCellInfoWrapper {

	public int rowSpan;
	
	public int columnSpan;
	
	public boolean isSpan;
	
	public boolean ignore;
	
	public TableCellInfoWrapper(TableLayout.TableCellInfo cell){
		
		this.rowSpan = cell.getRowSpan();
		this.columnSpan = cell.getColumnSpan();
		this.isSpan = cell.isSpan();
		this.ignore = cell.isIgnore();
		
	}
}
