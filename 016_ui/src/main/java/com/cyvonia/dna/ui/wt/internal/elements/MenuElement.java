/*
 * Exposes a menu's child items behind read-privilege checks, stores a handle property, and ties
 * the menu's life to a host control. setHostControl records the host's eid as the "menu_host"
 * property and registers a listener so that disposing the host disposes the menu widget.
 * postDispose removes that listener again.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class MenuElement extends WidgetElement {

	public MenuElement(int style) {
		super(style);
	}

	/**
	 * 根据下标获得子项目.
	 * <p>
	 * 需要读特权.
	 * </p>
	 * 
	 * @param index
	 *            子项目下标
	 * @return 子项目
	 */
	public MenuItemElement getItem(int index) {
		JWTUtil.checkReadPrivilege(this);
		// Each child is cast to MenuItemElement, so a child of any other type causes a
		// ClassCastException.
		return ((MenuItemElement) this.getChild(index));
	}

	/**
	 * 返回子项目的个数.
	 * <p>
	 * 需要读特权.
	 * </p>
	 * 
	 * @return 子项目的个数
	 */
	public int getItemCount() {
		JWTUtil.checkReadPrivilege(this);
		return this.getChildrenCount();
	}
	
	public void setHandle(String value) {
		setProperty("handle", value);
	}

	public String getHandle() {
		return (String) getProperty("handle");
	}
	
	/**
	 * Kept only so postDispose can unregister the listener; it stays null until a host is set.
	 */
	private Control hostControl;

	public void setHostControl(Control control) {
		setProperty("menu_host", control.getUIElement().getEid());
		control.addWidgetListener(hostWidgetListener);
		hostControl = control;
	}

	@Override
	public void postDispose() {
		// A menu that never had a host skips the unregistering step.
		if (hostControl != null) {
			hostControl.removeWidgetListener(hostWidgetListener);
			hostControl = null;
		}
		super.postDispose();
	}	
	
	// 宿主控件销毁时同时销毁菜单
	private WidgetListener hostWidgetListener = new WidgetAdapter() {
		
		@Override
		public void widgetDisposed(WidgetEvent e) {
			MenuElement.this.getWidget().dispose();
		}
		
	};
	
}
