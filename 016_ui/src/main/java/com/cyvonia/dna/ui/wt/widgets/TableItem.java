/*
 * Builds one table row as a TableItemElement whose cell count equals the parent table's column
 * count, then forwards whole-row and per-cell text and image calls to it. The parent must already
 * have columns, or construction throws.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 表格数据行类。可调用setText()或setImage()来设置各数据列(TableColumn)的内容。
 * 创建TableItem之前须先为Table设置数据列。
 */
public class TableItem extends DimensionItem<TableItem> {

	private TableItemElement te;

	public TableItem(final Table parent) {
		this(parent, 0);

	}

	public TableItem(final Table parent, final int style) {
		// An index of -1 is passed to the base constructor when no position is given.
		this(parent, style, -1);
	}

	public TableItem(final Table parent, final int style, final int index) {
		super(parent, style, index);
		// Rows need columns: this check turns a missing column array into IllegalStateException
		// instead of a row with no cells.
		if (parent.getColumns() == null) {
			throw new IllegalStateException("请先为Table设置表头");
		}
		this.te = (TableItemElement) this.getUIElement();
		// Fixes the cell count at creation; for example, 3 columns give 3 cells. Since
		// Table.setColumns refuses a second call, this count cannot later drift from the table's.
		this.te.setCellCount(parent.getColumnCount());
	}

	@Override
	protected WidgetElement createUIElement(final int style) {
		return new TableItemElement(style);
	}

	@Override
	public ImageDescriptor getImage() {
		return this.te.getImage();
	}

	public ImageDescriptor getImage(final int index) {
		return this.te.getImage(index);
	}

	@Override
	public Table getParent() {
		// Walks from the element's parent TableElement back to its widget, so the result is the
		// Table this row was created in.
		return (Table) ((TableElement) this.te.getParent()).getWidget();
	}

	@Override
	public String getText() {
		return this.te.getText();
	}

	public String getText(final int index) {
		return this.te.getText(index);
	}

	@Override
	public void setImage(final ImageDescriptor image) {
		this.te.setImage(image);
	}

	public void setImage(final int index, final ImageDescriptor image) {
		this.te.setImage(index, image);
	}

	@Override
	public void setText(final String text) {
		this.te.setText(text);
	}

	public void setText(final int index, final String text) {
		this.te.setText(index, text);
	}
}
