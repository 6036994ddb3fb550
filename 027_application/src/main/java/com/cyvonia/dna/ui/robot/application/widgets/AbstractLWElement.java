/*
 * Base for container elements whose items are found through script functions in the hosting
 * browser window; subclasses supply lookup by text and the creation of item objects.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

public abstract class AbstractLWElement extends ControlElement{
	
	
	protected abstract AbstractLWItemElement createItem(final String id);
	
	public abstract AbstractLWItemElement findItemByText(String txt);
	
	public AbstractLWItemElement findItemById(final String id){
		// syncExec blocks until the UI thread has run the script, so v holds the result when
		// checked below, or stays null if the call threw; an item is created only when the script
		// reports true.
		v = null;
		
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_lwItemExist",
						new Variant[]{new Variant(eid),new Variant(id)});
				} catch (Throwable e1) {
					
				}
			}
		});
		if(v!=null){
			try {
				boolean b = v.getBoolean();
				if(!b)return null;
				AbstractLWItemElement element = createItem(id);
				return element;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
