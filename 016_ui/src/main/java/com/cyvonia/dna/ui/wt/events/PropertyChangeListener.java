/*
 * Single-callback listener given a PropertyChangeEvent when an element's property changes.
 */
package com.cyvonia.dna.ui.wt.events;

public interface PropertyChangeListener extends WTEventListener {

	/**
	 * 当元素属性改变时的监听事件。
	 * 
	 * 
	 */
	void propertyChange(PropertyChangeEvent evt);

}
