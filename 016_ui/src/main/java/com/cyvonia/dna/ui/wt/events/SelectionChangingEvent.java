/*
 * Event sent before a selection happens; listeners read target and may clear doIt to stop the
 * selection.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class SelectionChangingEvent extends WTEventObject {

	private static final long serialVersionUID = -1045015453752243663L;

	/**
	 * 即将选中的对象
	 */
	public Object target;

	/**
	 * 设置为<code>false</code>将使选中行为不被执行。
	 */
	public boolean doIt = true;

	public SelectionChangingEvent(Object source) {
		super(source);

	}

	/**
	 * Neither constructor sets target, so it stays null until the firing code assigns it.
	 */
	public SelectionChangingEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);

	}

}
