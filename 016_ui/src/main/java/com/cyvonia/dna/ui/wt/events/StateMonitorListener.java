package com.cyvonia.dna.ui.wt.events;

/**
 * 运行时（runtime）或是有状态（stateful）的视图处理检查事件监听器。
 * 
 * 
 */
public interface StateMonitorListener extends WTEventListener {

	/**
	 * 检查处理的触发事件。
	 * 
	 * @param evt
	 *            。堆上下文的引用是 {@link StateMonitorEvent#context}。
	 */
	void stateMonitorCheck(StateMonitorEvent evt);

}
