/*
 * Backs GraphicalEditor. It keeps the tool entries and the current selection as element
 * properties, with the selection stored as an array of item eids. processInput turns the client's
 * colon-joined selection string into that array. processAction turns "input_selected_event" into a
 * widget selection event. It turns "input_graphical_event" into item creation or disposal,
 * followed by GraphicalListener notification through fireGraphicalEvent. The static block links
 * the listener type to that action name.
 */
package com.cyvonia.dna.ui.wt.ge.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ListenerTable;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.ge.GraphicalEditor;
import com.cyvonia.dna.ui.wt.ge.GraphicalEvent;
import com.cyvonia.dna.ui.wt.ge.GraphicalItem;
import com.cyvonia.dna.ui.wt.ge.GraphicalListener;
import com.cyvonia.dna.ui.wt.ge.GraphicalNodeItem;
import com.cyvonia.dna.ui.wt.ge.GraphicalTransitionItem;
import com.cyvonia.dna.ui.wt.ge.ToolEntry;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.EventUtil;
import com.cyvonia.dna.ui.wt.internal.elements.ScrollableElement;
import com.cyvonia.util.StringUtils;

/**
 * Graphical编辑器组件元素
 * 
 */
public class GraphicalEditorElement extends ScrollableElement{
	
	private static final String PROPERTY_NAME_toolEntries= "tool_entries";
	private static final String PROPERTY_NAME_selection = "selection";
	
	static {
		// Runs once when the class loads, and associates GraphicalListener with
		// "graphical_listener" and the "input_graphical_event" action name tested in
		// processAction.
		ListenerTable.register(GraphicalListener.class, "graphical_listener", "input_graphical_event");
	}
	
	public GraphicalEditorElement(int style){
		super(style);
	}

	/**
	 * 设置工具条目
	 * 
	 * @param toolEntries
	 */
	public void setToolEntries(ToolEntry[] toolEntries){
		setProperty(PROPERTY_NAME_toolEntries, toolEntries);
	}
	
	/**
	 * Does a linear scan by id. It returns false for a null id, for no stored entries, or for no
	 * match. For example, entries with ids "a" and "b" accept "b" and reject "c".
	 */
	public boolean checkToolEntry(String toolEntryId){
		if(toolEntryId == null){
			return false;
		}
		ToolEntry[] toolEntries = (ToolEntry[])getProperty(PROPERTY_NAME_toolEntries);
		if(toolEntries != null){
			for(int i = 0; i < toolEntries.length; i ++){
				if(toolEntryId.equals(toolEntries[i].getId())){
					return true;
				}					
			}
			return false;
		}
		return false;
	}

	/**
	 * 获取选中的图形项
	 * 
	 * @return
	 */
	public GraphicalItem[] getSelectItems(){
		// Each stored eid is resolved through the UI container. The result keeps the same length
		// and order, with null where an eid no longer resolves.
		String[] selections = (String[])getProperty(PROPERTY_NAME_selection);
		if(selections == null || selections.length == 0){
			return null;
		}
		GraphicalItem[] items = new GraphicalItem[selections.length];
		for(int i = 0; i < selections.length; i ++){
			GraphicalItemElement uielement = (GraphicalItemElement)getUIContainer().getUIElementByEid(selections[i]);
			if(uielement != null){
				items[i] = (GraphicalItem)(uielement.getWidget());
			}
		}
		return items;
	}

	/**
	 * 设置当前选中的对象
	 * 
	 */
	public void setSelectItems(GraphicalItem[] items) {
		// A null or empty array clears the property. Otherwise every item must be non-null, since
		// its element eid is read.
		if(items == null || items.length == 0){
			setProperty(PROPERTY_NAME_selection, null);
			return;
		}
		String[] selections = new String[items.length];
		for(int i = 0; i < selections.length; i ++){
			selections[i] = items[i].getUIElement().getEid();
		}
		setProperty(PROPERTY_NAME_selection, selections);
	}

	/**
	 * 设置是否能编辑
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable){
		// 模式2: 只读
		if(editable)
			removeMode(2);
		else
			applyMode(2);
	}
	
	@Override
	public void processInput(String inputName, Object inputValue) {
		// The client sends the selection as one string: "e1:e2" becomes {"e1","e2"}, the same form
		// that setSelectItems stores. Other inputs pass through unchanged.
		if(inputName.equals(PROPERTY_NAME_selection)){
			inputValue = StringUtils.split((String)inputValue, ":");
		}
		super.processInput(inputName, inputValue);
	}
	
	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		// The superclass processes the action first, then the editor-specific names are handled.
		super.processAction(inputName, inputValue);
		
		if("input_selected_event".equals(inputName)){
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		}
		else if("input_graphical_event".equals(inputName)){
			String methodName = inputValue.getMethodName();
			
			// custom1 is the tool entry id, custom2 the label and custom3 four colon-separated
			// integers. For example, "10:20:80:40" becomes new Rectangle(10,20,80,40). An unknown
			// tool id throws JWTException, and a non-numeric part throws NumberFormatException.
			if(GraphicalListener.EVENT_NAME_nodeAdded.equals(methodName)){
				GraphicalEditor editor = (GraphicalEditor)widget;
				
				String[] bounds = StringUtils.split(inputValue.getCustom3(), ":");
				GraphicalNodeItem nodeItem = new GraphicalNodeItem(editor, inputValue.getCustom1(), 
						new Rectangle(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]),
								Integer.parseInt(bounds[2]), Integer.parseInt(bounds[3])));
				nodeItem.setText(inputValue.getCustom2());
				//将新创建的GraphicalItem设置为选中的图形项
				setProperty(PROPERTY_NAME_selection, new String[]{nodeItem.getUIElement().getEid()});
				
				// The new item's eid is written into the action value before firing, so that
				// listeners can find the item that was just created.
				inputValue.setItemEid(nodeItem.getUIElement().getEid());
				GraphicalEvent e = new GraphicalEvent(this, inputValue);
				fireGraphicalEvent(e, methodName);
			}
			else if(GraphicalListener.EVENT_NAME_nodeRemoved.equals(methodName)){
				// The event is created while the item still exists. The node is then found by the
				// item eid sent with the action, and its disposal also removes attached
				// transitions in GraphicalNodeItemElement.postDispose.
				GraphicalEvent e = new GraphicalEvent(this, inputValue);
				fireGraphicalEvent(e, methodName);
				
				GraphicalNodeItemElement nodeItemElement = (GraphicalNodeItemElement)getUIContainer().getUIElementByEid(
						inputValue.getItemEid());
				GraphicalNodeItem nodeItem = (GraphicalNodeItem)(nodeItemElement.getWidget());
				//删除节点及其流向关系
				nodeItem.dispose();
			}
			else if(GraphicalListener.EVENT_NAME_transitionAdded.equals(methodName)){
				// custom1 and custom2 are the eids of the source and target node elements, and
				// both must resolve; custom3 becomes the transition label.
				GraphicalEditor editor = (GraphicalEditor)widget;
				GraphicalNodeItem sourceNode = (GraphicalNodeItem)(((GraphicalNodeItemElement)getUIContainer()
						.getUIElementByEid(inputValue.getCustom1())).getWidget());
				GraphicalNodeItem targetNode = (GraphicalNodeItem)(((GraphicalNodeItemElement)getUIContainer()
						.getUIElementByEid(inputValue.getCustom2())).getWidget());
				
				GraphicalTransitionItem transitionItem = new GraphicalTransitionItem(editor, sourceNode, targetNode);
				transitionItem.setText(inputValue.getCustom3());
				
				// As for nodes, the transition's eid is written into the action value before
				// listeners run.
				inputValue.setItemEid(transitionItem.getUIElement().getEid());
				GraphicalEvent e = new GraphicalEvent(this, inputValue);
				fireGraphicalEvent(e, methodName);
			}
			else if(GraphicalListener.EVENT_NAME_transitionRemoved.equals(methodName)){
				GraphicalEvent e = new GraphicalEvent(this, inputValue);
				fireGraphicalEvent(e, methodName);
				
				GraphicalTransitionItemElement transitionItemElement = (GraphicalTransitionItemElement)
				getUIContainer().getUIElementByEid(inputValue.getItemEid());
				GraphicalTransitionItem transitionItem = (GraphicalTransitionItem)(transitionItemElement.getWidget());
				//删除流向关系
				transitionItem.dispose();
			}
			else if(GraphicalListener.EVENT_NAME_transitionChanged.equals(methodName)){
				// Only notifies; this element updates no item state for a changed transition.
				GraphicalEvent e = new GraphicalEvent(this, inputValue);
				fireGraphicalEvent(e, methodName);
			}			
		}
	}

	private void fireWidgetSelected(SelectionEvent e){
		EventUtil.fireWidgetSelected(this, e);
	}
	
	/**
	 * 添加Graphical监听
	 * 
	 * @param l
	 */
	public void addGraphicalListener(GraphicalListener l){
		addListener(GraphicalListener.class, l);
	}
	/**
	 * 删除Graphical监听
	 * 
	 * @param l
	 */
	public void removeGraphicalListener(GraphicalListener l){
		removeListener(GraphicalListener.class, l);
	}
	
	/**
	 * Takes the listener array before scheduling and returns when there is none. The runnable
	 * calls the callback that matches methodName on each listener, so nodeRemoved and
	 * transitionRemoved invoke no method.
	 */
	private void fireGraphicalEvent(final GraphicalEvent e, final String methodName) {
		final GraphicalListener[] listeners = getListeners(GraphicalListener.class);
		if(listeners == null)
			return;
		fireEvent(new Runnable(){
			@Override
			public void run(){
				for(int i = 0; i < listeners.length; i ++){
					if(GraphicalListener.EVENT_NAME_nodeAdded.equals(methodName)){
						listeners[i].nodeAdded(e);
					}
					else if(GraphicalListener.EVENT_NAME_transitionAdded.equals(methodName)){
						listeners[i].transitionAdded(e);
					}
					else if(GraphicalListener.EVENT_NAME_transitionChanged.equals(methodName)){
						listeners[i].transitionChanged(e);
					}
				}
			}
		}, e);

	}
}
