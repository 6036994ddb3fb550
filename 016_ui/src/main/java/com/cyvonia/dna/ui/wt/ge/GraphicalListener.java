/*
 * Callbacks for diagram changes made on the client. The EVENT_NAME constants are compared with the
 * action's method name in GraphicalEditorElement.processAction. Only nodeAdded, transitionAdded
 * and transitionChanged have callback methods. The two removal names lead to item disposal but to
 * no listener call.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

/**
 * 节点和关系的添加, 编辑和删除监听
 */
@Deprecated
public interface GraphicalListener extends WTEventListener {

	public static final String EVENT_NAME_nodeAdded = "nodeAdded";

	public static final String EVENT_NAME_nodeRemoved = "nodeRemoved";

	public static final String EVENT_NAME_transitionAdded = "transitionAdded";

	public static final String EVENT_NAME_transitionRemoved = "transitionRemoved";

	public static final String EVENT_NAME_transitionChanged = "transitionChanged";

	/**
	 * 添加节点事件
	 * 
	 * @param event
	 */
	public void nodeAdded(GraphicalEvent event);

	/**
	 * 添加流向关系事件
	 * 
	 * @param event
	 */
	public void transitionAdded(GraphicalEvent event);

	/**
	 * 修改流向关系事件
	 * 
	 * @param event
	 */
	public void transitionChanged(GraphicalEvent event);

}
