/*
 * Provides a diagram editor widget whose state lives in a GraphicalEditorElement obtained from
 * getUIElement and supplied by createUIElement. The constructor stores the tool entries on that
 * element, and each later call forwards to it: item listing, selection by element eid, the
 * read-only mode and GraphicalListener registration. Node and transition items take this editor as
 * their parent. Client actions reach the element, which creates or disposes those items and then
 * notifies the listeners.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.wt.ge.elements.GraphicalEditorElement;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Scrollable;

@Deprecated
public class GraphicalEditor extends Scrollable {
	
	/**
	 * Cached cast of the UI element, assigned in the constructor; every public method below
	 * delegates to it.
	 */
	private GraphicalEditorElement element;
	
	/**
	 * 创建
	 * 
	 * @param parent
	 * @param toolEntries 工具条目
	 */
	public GraphicalEditor(Composite parent, ToolEntry[] toolEntries){
		this(parent, toolEntries, 0);
	}
	
	/**
	 * 创建
	 * 
	 * @param parent
	 * @param toolEntries 工具条目
	 * @param style
	 */
	public GraphicalEditor(Composite parent, ToolEntry[] toolEntries, int style){
		super(parent, style);
		// The cast holds because createUIElement returns a GraphicalEditorElement; the tool
		// entries stored next are the ids that GraphicalNodeItem checks against.
		element = (GraphicalEditorElement)getUIElement();
		element.setToolEntries(toolEntries);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new GraphicalEditorElement(style);
	}

	/**
	 * 获取图元
	 * 
	 * @return
	 */
	public GraphicalItem[] getGraphicalItems(){
		// Wraps each child element of the editor element as a GraphicalItem model.
		return JWTUtil.convertElements2Models(GraphicalItem.class, this.element.getChildren());
	}

	/**
	 * 获取选中的图形项
	 * 
	 * @return
	 */
	public GraphicalItem[] getSelectItems() {
		// Returns null when nothing is selected; a slot is null when its stored eid no longer
		// resolves.
		return element.getSelectItems();
	}

	/**
	 * 设置当前选中的对象
	 * 
	 */
	public void setSelectItems(GraphicalItem[] items) {
		element.setSelectItems(items);
	}

	/**
	 * 设置是否能编辑
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable){
		element.setEditable(editable);
	}
	
	/**
	 * 添加Graphical监听
	 * 
	 * @param l
	 */
	public void addGraphicalListener(GraphicalListener l){
		element.addGraphicalListener(l);
	}
	/**
	 * 删除Graphical监听
	 * 
	 * @param l
	 */
	public void removeGraphicalListener(GraphicalListener l){
		element.removeGraphicalListener(l);
	}
}
