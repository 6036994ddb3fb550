/*
 * Drives one item of a lightweight tree through window script calls in the embedded browser. The
 * item is addressed by the parent tree's eid plus its own id, not by its own eid. Clicks go
 * through the inherited syncInvoke/asyncInvoke helpers. Bounds and expansion state are read on the
 * display thread into the shared field v and then converted.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * LWTreeItem 控件定义。
 */
public class LWTreeItemElement extends AbstractLWItemElement {

	public LWTreeItemElement(LWTreeElement parentElement) {
		// Delegates with a null eid; the script calls below pass parent.eid and id instead.
		this(parentElement, null);
	}

	public LWTreeItemElement(LWTreeElement parentElement, final String eid) {
		super(parentElement, eid);
	}

	/**
	 * 点击 LWTreeItem 的节点图标。
	 */
	public void clickBox(boolean sync) {
		// Button code 1 is the same value as BUTTON_LEFT, and PART_ICON asks the script to click
		// the node icon rather than the whole item.
		makeSureItemInview();
		if (sync) {
			lw_syncClick(1, PART_ICON);
		} else {
			lw_asyncClick(1, PART_ICON);
		}
	}

	/**
	 * 获取 LWTreeItem 的boundary
	 */
	public Rectangle getBound() {
		return getBound(PART_ITEM);
	}

	@Override
	protected Rectangle getBound(final int type) {
		// Cleared first so that a failed script call leaves null and the method returns an empty
		// rectangle instead of an earlier result.
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context.getBrowser().getCBrowser()
							.invokeMethodOfWindow(
									"robot_getLWTreeItemBound",
									new Variant[] { new Variant(parent.eid),
											new Variant(id), new Variant(type) });
				} catch (Exception e) {
				}
			}
		});
		if (v != null) {
			String s = v.getString();
			// The reply is "x,y,width,height"; for example "10,20,100,18" gives Rectangle(10, 20,
			// 100, 18).
			String[] arr = s.split(",");
			return new Rectangle(Integer.parseInt(arr[0]), Integer
					.parseInt(arr[1]), Integer.parseInt(arr[2]), Integer
					.parseInt(arr[3]));
		}
		return new Rectangle(0, 0, 0, 0);
	}

	@Override
	protected void lw_syncClick(int button, int type) {
		syncInvoke("robot_lwTreeItemClick", new Variant[] {
				new Variant(parent.eid), new Variant(button),
				new Variant(id), new Variant(type) });
	}

	@Override
	protected void lw_asyncClick(int button, int type) {
		asyncInvoke("robot_lwTreeItemClick", new Variant[] {
				new Variant(parent.eid), new Variant(button),
				new Variant(id), new Variant(type) });
	}

	/**
	 * LWTreeItem 节点是否展开
	 * 
	 * @return 是否展开
	 */
	public boolean isExpanded() {
		v = null;
		this.context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
							.getBrowser()
							.getCBrowser()
							.invokeMethodOfWindow("robot_getLwTreeItemExpanded",
									new Variant[] {new Variant(parent.eid), new Variant(id)});
				} catch (Throwable e) {
				}
			}
		});
		// False when the call failed, returned nothing, or returned a value getBoolean cannot
		// read.
		if ( v != null ) {
			try {
				return v.getBoolean();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
}
