/*
 * Records which row and column indices have been flagged, as two bitsets that pack 32 indices per
 * int and are sized from the counts given at construction. Indices at or above those counts are
 * ignored when marking and read as unmarked.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

public class AutoWidthHeightMarker {
	
	private int colCount;
	
	private int rowCount;
	
	private int[] colMarker;
	
	private int[] rowMarker;
	
	public AutoWidthHeightMarker(int colCount,int rowCount){
		this.colCount = colCount;
		this.rowCount = rowCount;
		colMarker = new int[(int)Math.ceil(colCount/32.0)];
		rowMarker = new int[(int)Math.ceil(rowCount/32.0)];
	}
	
	public void markRow(int rowIndex){
		if(rowIndex<rowCount){
			mark(rowMarker,rowIndex);
		}
	}
	
	public void markCol(int colIndex){
		if(colIndex<colCount){
			mark(colMarker,colIndex);
		}
	}
	
	public boolean rowMarked(int rowIndex){
		if(rowIndex<rowCount){
			return isMarked(rowMarker,rowIndex);
		}else{
			return false;
		}
	}
	
	public boolean colMarked(int colIndex){
		if(colIndex<colCount){
			return isMarked(colMarker,colIndex);
		}else{
			return false;
		}
	}
	
	/**
	 * Index 37 goes to word 37/32 = 1, bit 37 % 32 = 5, and 33 columns need ceil(33/32.0) = 2
	 * words.
	 */
	private void mark(int[] marker,int index){
		marker[(int) Math.floor(index / 32.0)] |= (1 << (index % 32));
	}
	
	private boolean isMarked(int[] marker,int index){
		if((marker[(int) Math.floor(index / 32.0)] & (1 <<(index % 32))) != 0)
			return true;
		return false;
	}
}
