/*
 * Listener for a widget being initialised and disposed, each given a WidgetEvent.
 */
package com.cyvonia.dna.ui.wt.events;

public interface WidgetListener extends WTEventListener {

	void widgetInited(WidgetEvent evt);

	void widgetDisposed(WidgetEvent evt);


}
