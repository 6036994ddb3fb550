/*
 * Empty WidgetListener implementation so subclasses override only the callbacks they need;
 * widgetDisposing is an extra deprecated hook.
 */
package com.cyvonia.dna.ui.wt.events;

public abstract class WidgetAdapter implements WidgetListener {

	public void widgetInited(WidgetEvent e) {
	}

	public void widgetDisposed(WidgetEvent e) {
	}

	/**
	 * 此事件已经废置变为{@link #widgetDisposed(WidgetEvent)}执行
	 */
	@Deprecated
	public void widgetDisposing(WidgetEvent e) {
	}

}
