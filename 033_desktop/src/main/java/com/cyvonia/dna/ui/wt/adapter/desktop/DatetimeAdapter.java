/*
 * Adapter for date-time widgets that passes every client update unchanged to the base widget
 * handling.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class DatetimeAdapter extends WidgetAdapter {

	@Override
	public void processClientUpdate(final WidgetElement element,final String name, final Object value) {
		super.processClientUpdate(element, name, value);
	}
}
