/*
 * Turns a layout data object into the matching IServerLayoutData wrapper through instanceof
 * checks, the first match winning. Null or an unrecognised type gives null, so callers must handle
 * a control that has no server-side data.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper;

import com.cyvonia.dna.ui.wt.internal.GridDataAdapter;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.BorderDataWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.GridDataWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.RowDataWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.TableDataWrapper;
import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.TableData;

public class LayoutDataWrapperFactory {

	public static IServerLayoutData createLayoutDataWrapper(final Object layoutData) {
		if (layoutData == null) {
			return null;
		}
		// Each wrapper gets the original data object through its constructor; the border wrapper
		// copies only the position.
		if (layoutData instanceof BorderData) {
			return new BorderDataWrapper((BorderData)layoutData);
		} else if (layoutData instanceof RowData) {
			return new RowDataWrapper((RowData)layoutData);
		} else if (layoutData instanceof GridData) {
			GridData data = (GridData)layoutData;
			// A GridDataAdapter is a GridData that holds an inner GridData, and that inner object,
			// not the adapter, is what gets wrapped.
			if (layoutData instanceof GridDataAdapter) {
				data = ((GridDataAdapter)layoutData).getGridData();
			}
			return new GridDataWrapper(data);
		} else if (layoutData instanceof TableData) {
			return new TableDataWrapper((TableData)layoutData);
		}
		return null;
	}
}
