/*
 * Clicks a tree item's node icon and reads whether the item is expanded. Unlike the lightweight
 * tree item, the expansion query identifies the item by its own eid alone.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * TreeItem 控件定义。
 */
public class TreeItemElement extends ItemElement {

	/**
	 * 点击 TreeItem 的节点图标。
	 */
	public void clickBox(boolean sync) {
		makeSureItemInview();
		if (sync) {
			item_syncClick(1, PART_ICON);
		} else {
			item_asyncClick(1, PART_ICON);
		}
	}

	/**
	 * TreeItem 节点是否展开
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
							.invokeMethodOfWindow("robot_getTreeItemExpanded",
									new Variant[] {new Variant(eid)});
				} catch (Throwable e) {
				}
			}
		});
		// False covers a failed call, no result, or a result that is not a boolean.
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
