/*
 * An item inside an LW container, identified by its parent and an id rather than by its own eid.
 * Tree searches and getChildren return null and setEid does nothing, so the item is reached only
 * through its parent. Each click first scrolls the item into view and then passes mouse button 1
 * and a part code to the subclass click methods.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.Variant;

public abstract class AbstractLWItemElement extends WidgetElement{
	
	protected AbstractLWElement parent;
	protected String id;

	public AbstractLWItemElement(AbstractLWElement parent,String id){
		this.parent = parent;
		this.id = id;
	}

	public AbstractLWElement getParent() {
		return parent;
	}
	
	
	@Override
	public String getID() {
		return id;
	}

	@Override
	public UIElement find(String id, int depth) {
		return null;
	}

	@Override
	public UIElement findByText(String text, int depth) {
		return null;
	}
	
	@Override
	public UIElement findByType(String type, int depth) {
		return null;
	}

	@Override
	public UIElement[] getChildren() {
		return null;
	}
	
	/**
	 * Intentionally empty, so the item keeps its identity as parent eid plus id.
	 */
	@Override
	public void setEid(String eid){
	}

	protected abstract Rectangle getBound(int type);
	
	protected abstract void lw_syncClick(int button,int part);
	
	protected abstract void lw_asyncClick(int button,int part);
	
	/**
	 * Passes part code 3 here and part code 4 in clickText, with button 1 in both cases.
	 */
	public void clickImage(boolean async){
		makeSureItemInview();
		if(async){
			lw_syncClick(1,3);
		}else{
			lw_asyncClick(1,3);
		}
	}

	@Override
	public void click(boolean async) {
		this.clickText(async);
	}
	
	
	public void clickText(boolean async){
		makeSureItemInview();
		if(async){
			lw_syncClick(1,4);
		}else{
			lw_asyncClick(1, 4);
		}
	}
	
	/**
	 * Runs the scroll script on the UI thread with the parent's eid and this item's id, and waits
	 * for it to finish; script errors are swallowed, so the click still follows.
	 */
	protected void makeSureItemInview(){
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					context.getBrowser().getCBrowser().invokeMethodOfWindow(
						"robot_lwItemInview",new Variant[]{new Variant(parent.eid),new Variant(id)});
				} catch (Exception e) {
					
				}
			}
		});
		
	}

}
