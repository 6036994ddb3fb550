/*
 * Holds one table column's text, alignment, header alignment, width and data type as plain mutable
 * fields, handed to Table.setColumns. The shorter constructors chain into the five-argument one.
 * They fill in alignment 16384 and width 100 when these are not given, and copy the alignment to
 * the header alignment.
 */
package com.cyvonia.dna.ui.wt.widgets;

/**
 * 表格列信息：列标题、对齐方式、列宽、表头对齐方式及数据类型
 */
public class TableColumn {

	private String text;
	private int alignment;
	private int width;
	private int headerAlignment;
	private int dataType;

	public TableColumn() {
	}

	public TableColumn(final String text, final int dataType) {
		// For example, new TableColumn("Name", 3) yields alignment and header alignment 16384,
		// width 100 and data type 3.
		this(text, 16384, 100, dataType);
	}

	public TableColumn(final String text, final int alignment,
			final int width, final int dataType) {
		this(text, alignment, alignment, width, dataType);

	}

	public TableColumn(final String text, final int alignment,
			final int headerAlignment, final int width, final int dataType) {
		this.text = text;
		this.alignment = alignment;
		this.width = width;
		// A negative width falls back to 100 here and zero is kept. setWidth stores any value
		// without this check.
		if (this.width < 0) {
			this.width = 100;
		}
		this.dataType = dataType;
		this.headerAlignment = headerAlignment;
	}

	public String getText() {
		return this.text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public int getAlignment() {
		return this.alignment;
	}

	public void setAlignment(final int alignment) {
		this.alignment = alignment;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(final int dataType) {
		this.dataType = dataType;
	}

	public int getHeaderAlignment() {
		return this.headerAlignment;
	}

	public void setHeaderAlignment(final int headerAlignment) {
		this.headerAlignment = headerAlignment;
	}

	@Override
	public String toString() {
		return "TableColumn [alignment=" + this.alignment + ", dataType=" + this.dataType + ", headerAlignment="
				+ this.headerAlignment + ", text=" + this.text + ", width=" + this.width + "]";
	}

}
