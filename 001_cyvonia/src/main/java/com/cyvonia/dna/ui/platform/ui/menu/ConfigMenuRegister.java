/*
 * Keeps a static registry of actions by id and turns it into a popup menu attached to a control,
 * with items ordered by each action's level and each item running its action against the platform.
 * The static put and remove only change the registry and set a dirty flag, and show rebuilds the
 * items lazily when that flag is set. createControlMenu must run before show or updateControlMenu
 * do anything, since both return early without a menu. Menu, registry and flag are static, so all
 * instances share them and each createControlMenu call replaces the previous menu.
 */
package com.cyvonia.dna.ui.platform.ui.menu;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.actions.IAction;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TypedListener;

public class ConfigMenuRegister {
	private static Menu configMenu;
	private static Map<String, IAction> actionList = new HashMap<String, IAction>();
	private static boolean updated = false;
	private IDNAPlatform platform;

	/**
	 * 构造函数
	 * 
	 * @param platform
	 *            接口IDNAPlatform的实例
	 */
	public ConfigMenuRegister(IDNAPlatform platform) {
		this.platform = platform;
	}

	/**
	 * 为控制添加菜单
	 * 
	 * @param control
	 *            控件
	 */
	public void createControlMenu(Control control) {
		// The menu is shared by all instances, so the old one is disposed before a new one is
		// attached to this control.
		if (configMenu != null && !configMenu.isDisposed())
			configMenu.dispose();

		configMenu = new Menu(control);
		menuItemCreater();
		addHotKeys();
		control.setMenu(configMenu);
		// The freshly built items already reflect the registry, so the dirty flag is cleared.
		updated = false;
	}

	/**
	 * 动态更新已存在的菜单
	 */
	public void updateControlMenu() {
		if (configMenu == null || configMenu.isDisposed())
			return;

		// Only the items are replaced; the menu object stays, so the control keeps the same menu.
		for (MenuItem item : configMenu.getItems()) {
			item.dispose();
		}

		menuItemCreater();
	}

	/**
	 * 动态添加菜单项
	 * 
	 * @param id
	 *            菜单项ID
	 * @param action
	 *            菜单项执行时的动作
	 */
	public static void put(String id, IAction action) {
		updated = true;
		actionList.put(id, action);
	}

	/**
	 * 根据ID，动态移除菜单项
	 * 
	 * @param id
	 *            菜单项ID
	 */
	public static void remove(String id) {
		updated = true;
		actionList.remove(id);
	}

	/**
	 * 为菜单构造菜单项
	 */
	private void menuItemCreater() {

		List<IAction> list = new ArrayList<IAction>();

		Iterator<String> it = actionList.keySet().iterator();
		while (it.hasNext()) {
			// Insertion sort by level: index ends up after every entry whose level is not greater
			// than the new one. With levels [1, 3] and a new level 2, i=0 sets index to 1, i=1
			// breaks on 2 < 3, giving [1, 2, 3]; ties follow HashMap iteration order, which is not
			// fixed.
			int index = 0;
			IAction action = actionList.get(it.next());
			for (int i = 0; i < list.size(); i++) {
				IAction act = list.get(i);
				if (action.getLevel() < act.getLevel())
					break;
				index = i + 1;
			}
			list.add(index, action);
		}

		for (final IAction action : list) {
			MenuItem item = new MenuItem(configMenu, SWT.NULL);
			item.setData("level", action.getLevel());
			item.setText(action.getText());
			if (action.getImageName() != null)
				item.setImage(ImageResource.getInstance().createImage(item, Contants.class, action.getImageName()));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					action.run(platform);
				}
			});
		}
	}

	/**
	 * 菜单项添加快捷键
	 */
	private void addHotKeys() {
		KeyListener keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				Iterator<String> it = actionList.keySet().iterator();
				while (it.hasNext()) {
					IAction action = actionList.get(it.next());
					// A hot key of zero or less means none; every registered action whose key
					// matches the pressed key code runs.
					if (e.keyCode == action.getHotKey() && action.getHotKey() > 0)
						action.run(platform);
				}
			}
		};
		// A Display filter sees key presses in every widget of the application, whichever has
		// focus.
		Display.getDefault().addFilter(SWT.KeyDown, new TypedListener(keyListener));
	}

	/**
	 * 显示配置菜单，必要时先更新菜单项
	 */
	public void show() {
		if (configMenu == null)
			return;
		// Rebuilds the items when put or remove has run since the last createControlMenu.
		if (updated)
			updateControlMenu();
		configMenu.setVisible(true);
	}
}
