/*
 * Adds per-column image and text lookup, where columnIndex selects the column.
 */
package com.cyvonia.dna.ui.wt.provider;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public interface TableLabelProvider extends LabelProvider {

	ImageDescriptor getColumnImage(Object element, int columnIndex);

	String getColumnText(Object element, int columnIndex);

}
