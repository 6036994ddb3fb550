package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.layouts.TableData;

public class TableDataWrapper extends AbstractServerLayoutData{
	
	public int width = -1;
	
	public int height = -1;
	
	/**
	 * horizontalAlignment specifies how controls will be positioned
	 * horizontally within a cell.
	 */
	public int horizontalAlignment = 4;
	
	/**
	 * verticalAlignment specifies how controls will be positioned
	 * vertically within a cell.
	 */
	public int verticalAlignment = 4;
	
	/**
	 * horizontalIndent specifies the number of pixels of indentation
	 * that will be placed along the left side of the cell.
	 * <p>
	 * The default value is 0.
	 */
	public int horizontalIndent = 0;
	
	/**
	 * verticalIndent specifies the number of pixels of indentation
	 * that will be placed along the top side of the cell.
	 * <p>
	 * The default value is 0.
	 */
	public int verticalIndent = 0;
	
	/**
	 * exclude informs the layout to ignore this control when sizing
	 * and positioning controls.
	 * <p>
	 * The default value is <code>false</code>.
	 */
	public boolean exclude = false;
	
	public TableDataWrapper(){}
	
	public TableDataWrapper(TableData data){
		this.width = data.width;
		this.height = data.height;
		this.horizontalAlignment = data.horizontalAlignment;
		this.verticalAlignment = data.verticalAlignment;
		this.horizontalIndent = data.horizontalIndent;
		this.verticalIndent = data.verticalIndent;
		this.exclude = data.exclude;
	}
}
