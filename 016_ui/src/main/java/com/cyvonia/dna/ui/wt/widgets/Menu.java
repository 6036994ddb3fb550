/*
 * Pop-up menu widget bound to a host control rather than a parent composite. It is built with no
 * parent, uses its element's id as the handle, and reads its MenuItem children back from the
 * element.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.MenuElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class Menu extends Widget {

	private MenuElement me;

	private Composite composite;

	public Menu(Control control) {
		this(control, 0);
	}

	public Menu(Control control, int style) {
		// The parent is null and the index is -1, so the menu is attached through setHostControl
		// below and not through the widget tree.
		super(null, style, -1);
		me = (MenuElement) this.getUIElement();
		this.me.setHandle(this.me.getEid());
		this.me.setHostControl(control);
		// With style bit 0x1000 the menu also owns a Composite; without it getComposite returns
		// null.
		if ((style & 0x1000) != 0) {
			this.composite = createComposite(0);
		}
	}

	public Composite getComposite() {
		return composite;
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new MenuElement(style);
	}

	public MenuItem getItem(int index) {
		return (MenuItem) me.getItem(index).getWidget();
	}

	public int getItemCount() {
		return me.getItemCount();
	}

	/**
	 * Converts the element's children into their MenuItem widgets once the read-privilege check
	 * has passed.
	 */
	public MenuItem[] getItems() {
		JWTUtil.checkReadPrivilege(element);
		return JWTUtil.convertElements2Models(MenuItem.class, me.getChildren());
	}

	public int indexOf(MenuItem item) {
		JWTUtil.checkReadPrivilege(element);
		return me.indexOf((MenuItemElement) item.getUIElement());
	}

	public String getHandle() {
		return me.getHandle();
	}
}
