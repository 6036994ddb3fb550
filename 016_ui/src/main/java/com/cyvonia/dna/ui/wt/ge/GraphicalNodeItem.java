/*
 * A diagram node made from one of the editor's tool entries and placed at a rectangle. The
 * constructor checks the tool entry id against the entries held by the editor element. Only after
 * that check does it store the id and bounds on its own element, from which both getters read.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.ge.elements.GraphicalEditorElement;
import com.cyvonia.dna.ui.wt.ge.elements.GraphicalNodeItemElement;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 节点图形项Item
 * 
 */
@Deprecated
public class GraphicalNodeItem extends GraphicalItem{
	
	private GraphicalNodeItemElement element;

	public GraphicalNodeItem(GraphicalEditor editor, String toolEntryId, Rectangle bounds) {
		super(editor);
		GraphicalEditorElement graphicalEditorElement = (GraphicalEditorElement)editor.getUIElement();
		// A null or unknown id fails the check. The item was already created by super(editor), so
		// it is disposed first. Any error from dispose is swallowed, so the caller always sees the
		// JWTException.
		if( ! graphicalEditorElement.checkToolEntry(toolEntryId)){
			try{
				dispose();
			}catch(Throwable e){
			}
			throw new JWTException("无效的toolEntryId");
		}
		this.element = (GraphicalNodeItemElement)this.getUIElement();
		element.setToolEntryId(toolEntryId);
		element.setBounds(bounds);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new GraphicalNodeItemElement(style);
	}

	/**
	 * 获取工具条目id
	 * 
	 * @return
	 */
	public String getToolEntryId(){
		return element.getToolEntryId();
	}
	
	/**
	 * 获取矩形边界
	 * 
	 * @return
	 */
	public Rectangle getBounds(){
		return element.getBounds();
	}
}
