/*
 * Listener given a SelectionChangingEvent before the selection takes effect, so it can veto it.
 */
package com.cyvonia.dna.ui.wt.events;

public interface SelectionChangingListener extends WTEventListener {

	/**
	 * 选中改变事件监听。通常在件需要被处理时调用。
	 * 
	 *<p>
	 * 监听器有权在件被选中前阻止其被选中行为。
	 * 
	 */

	void selectionChanging(SelectionChangingEvent evt);

}
