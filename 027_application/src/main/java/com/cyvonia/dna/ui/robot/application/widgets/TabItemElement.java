/*
 * Clicks either a tab item's text or its close button through the single script function
 * robot_tabItemClick, always with the left button. The third argument selects the part, and the
 * sync flag picks syncInvoke or asyncInvoke.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * TabItem 控件定义。
 */
public class TabItemElement extends WidgetElement {

	/**
	 * Part codes sent as the third script argument: 0 targets the tab itself, 1 its close button.
	 */
	private static final int TABITEM_TEXT = 0;
	private static final int TABITEM_CLOSE = 1;

	/**
	 * 点击TabItem的关闭按钮。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	public void close(boolean sync) {
		if ( sync ) {
			syncInvoke("robot_tabItemClick", new Variant[] { new Variant(eid),
					new Variant(BUTTON_LEFT), new Variant(TABITEM_CLOSE) });
		} else {
			asyncInvoke("robot_tabItemClick", new Variant[] { new Variant(eid),
					new Variant(BUTTON_LEFT), new Variant(TABITEM_CLOSE) });
		}
	}

	/**
	 * 点击TabItem本身。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	@Override
	public void click(boolean sync) {
		if ( sync ) {
			syncInvoke("robot_tabItemClick", new Variant[] { new Variant(eid),
					new Variant(BUTTON_LEFT), new Variant(TABITEM_TEXT) });
		} else {
			asyncInvoke("robot_tabItemClick", new Variant[] { new Variant(eid),
					new Variant(BUTTON_LEFT), new Variant(TABITEM_TEXT) });
		}
	}

}
