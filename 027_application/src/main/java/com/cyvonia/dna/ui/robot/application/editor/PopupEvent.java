/*
 * Event handed to PopupListener callbacks, holding the popped ComboPanel, a close-reason code and
 * whether focus should move to the text box.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import java.util.EventObject;

public class PopupEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	public ComboPanel widget;
	public int closeReason;// 关闭事件引发的原因
	public boolean focusToText;//popup时，是否要将焦点转给文本框，true:是，false:否
	public PopupEvent(Object source) {
		super(source);
	}
}
