/*
 * Tree container that finds an item by text through a browser script returning the item's id, then
 * wraps that id in an LWTreeItemElement that shares this tree's context.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

public class LWTreeElement extends AbstractLWElement{

	@Override
	public LWTreeItemElement findItemByText(final String txt){
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_getLWTreeItemByText",
						new Variant[]{new Variant(eid),new Variant(txt)});
				} catch (Throwable e1) {
					
				}
			}
		});
		if(v!=null){
			try {
				String s = v.getString();
				// A null or empty result means no item matched; an exception while reading the
				// result prints a trace and also returns null.
				if(s==null || "".equals(s))return null;
				LWTreeItemElement item = createItem(s);
				return item;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected LWTreeItemElement createItem(String id) {
		LWTreeItemElement e = new LWTreeItemElement(this,id);
		e.setContext(context);
		return e;
	}
}
