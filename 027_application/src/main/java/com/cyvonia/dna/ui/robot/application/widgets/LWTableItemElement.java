/*
 * Item of an LW table that reads its bounds and sends clicks through browser scripts keyed by the
 * parent table's eid and this item's id, using the same script names as list items.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.Variant;

public class LWTableItemElement extends AbstractLWItemElement{
	
	public LWTableItemElement(LWTableElement parent,String id){
		super(parent,id);
	}

	/**
	 * Parses the script's comma-separated x,y,width,height, e.g. "0,24,120,18" gives
	 * Rectangle(0,24,120,18); a failed call yields (0,0,0,0).
	 */
	protected Rectangle getBound(int type){
		v = null;
		context.getDisplay().syncExec(new Runnable(){
			public void run() {
				try {
					v = context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_getLWItemTextBound", 
									new Variant[]{new Variant(parent.eid),new Variant(id),new Variant(type)});
				} catch (Exception e) {
				}
			}
		});
		if(v!=null){
			String s = v.getString();
			String[] arr = s.split(",");
			return new Rectangle(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]), Integer.parseInt(arr[3]));
		}else{
			return new Rectangle(0, 0, 0, 0);
		}
	}

	@Override
	protected void lw_syncClick(int button, int part) {
		// Sends the parent eid, the button, the item id and the part in that order; the async
		// variant below differs only in going through asyncInvoke.
		syncInvoke("robot_lwListItemClick",
				new Variant[]{new Variant(parent.eid),new Variant(button),new Variant(id),new Variant(part)});
	}

	@Override
	protected void lw_asyncClick(int button, int part) {
		asyncInvoke("robot_lwListItemClick",
				new Variant[]{new Variant(parent.eid),new Variant(button),new Variant(id),new Variant(part)});
	}
}
