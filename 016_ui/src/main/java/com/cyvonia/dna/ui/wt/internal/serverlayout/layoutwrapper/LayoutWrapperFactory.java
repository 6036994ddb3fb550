/*
 * Maps a Layout to the IServerLayout wrapper for its type (fill, border, row, grid or table) by
 * instanceof checks, the first match winning. The layout is passed to the wrapper's constructor;
 * the border and fill wrappers shown copy its settings into their own fields. Null or any other
 * Layout type gives null, so callers must handle the case of no server-side layout.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper;

import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.BorderLayoutWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.FillLayoutWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.GridLayoutWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.RowLayoutWrapper;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java.TableLayoutWrapper;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.dna.ui.wt.widgets.Layout;

public class LayoutWrapperFactory {

	public static final boolean javascript = false;
	
	public static IServerLayout createLayoutWrapper(final Layout layout) {
		if (layout == null) {
			return null;
		}
		// The checks run in this order; FillLayout is tested first and TableLayout last.
		if (layout instanceof FillLayout) {
			return new FillLayoutWrapper((FillLayout)layout);
		} else if (layout instanceof BorderLayout) {
			return new BorderLayoutWrapper((BorderLayout)layout);
		} else if (layout instanceof RowLayout) {
			return new RowLayoutWrapper((RowLayout)layout);
		} else if (layout instanceof GridLayout) {
			return new GridLayoutWrapper((GridLayout)layout);
		} else if (layout instanceof TableLayout) {
			return new TableLayoutWrapper((TableLayout)layout);
		}
		return null;
	}
	
}
