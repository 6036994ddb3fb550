/*
 * SWT typed event that carries a script error's message in the public error field, which the
 * sender fills after construction.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * 浏览器页面中发生脚本错误的事件，error为错误信息
 */
public class ErrorEvent extends TypedEvent {

	private static final long serialVersionUID = 1L;

	public String error;

	public ErrorEvent(Widget widget) {
		super(widget);
	}
}
