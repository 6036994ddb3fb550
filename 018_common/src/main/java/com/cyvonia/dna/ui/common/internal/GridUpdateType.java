/*
 * Names grid-wide changes: counts, inserts and deletes, merges, sizes, visibility, and cell or
 * area properties.
 */
package com.cyvonia.dna.ui.common.internal;

public enum GridUpdateType {
	SetColCount,
	SetRowCount,
	SetColHeaderCount,
	SetRowHeaderCount,
	
	InsertCol,
	InsertRow,
	DeleteCol,
	DeleteRow,
	
	MergeCell,
	UnMergeCell,
	
	SetColWidth,
	SetRowHeight,
	
	SetColVisible,
	SetRowVisible,
	
	SetColAutoWidth,
	SetRowAutoHeight,
	
	SetCellProperty,
	SetAreaProperty
}
