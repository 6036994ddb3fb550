package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

/**
 * <b>选取事件类</b>
 * <p>
 * 通常在一个选取动作后触发。
 * 
 * 某些继承此类的对象将有选取后执行相应动作的能力。
 * 
 */
public class SelectionEvent extends WTEventObject {
	static final long serialVersionUID = 20080520L;

	public SelectionEvent(Object source) {
		super(source);
	}

	/**
	 * @param source
	 *            事件来源。
	 * @param inputValue
	 *            事件相关的各种信息。
	 */
	public SelectionEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
	}
}
