/*
 * Puts the menu actions declared under the menus extension point into ConfigMenuRegister, keyed by
 * each element's id, and takes them out again when extensions leave the registry or the tracker
 * stops. start subscribes to registry events and then reads the extensions already present, so
 * later ones arrive through added(IExtension[]). menuIds records every id put into the register so
 * stop can remove them all, and each access to it is synchronized on the list itself.
 */
package com.cyvonia.dna.ui.platform.bundle;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.ui.actions.IAction;
import com.cyvonia.dna.ui.platform.ui.menu.ConfigMenuRegister;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryEventListener;

/**
 * 读取扩展点 com.cyvonia.dna.ui.platform.menus 的 &lt;menu id="" class=""/&gt;，
 * 把各菜单项动作注册到配置菜单中
 */
public class MenuExtensionPointTracker implements IRegistryEventListener {
	/**
	 * The point id is the plug-in id with ".menus" appended.
	 */
	public static final String MENUS_EXTENSION_POINT = Contants.PLUG_ID + ".menus";
	private static final String ATTR_ID = "id";
	private static final String ATTR_CLASS = "class";

	private IExtensionRegistry registry;
	private List<String> menuIds = new ArrayList<String>();

	public MenuExtensionPointTracker(IExtensionRegistry registry) {
		this.registry = registry;
	}

	public void start() {
		// Listening starts before the current extensions are read, so an extension contributed
		// between the two calls is not missed.
		registry.addListener(this, MENUS_EXTENSION_POINT);
		IExtensionPoint point = registry.getExtensionPoint(MENUS_EXTENSION_POINT);
		// getExtensionPoint gives null when the registry does not declare the point; then there is
		// nothing to read yet.
		if (point != null)
			added(point.getExtensions());
	}

	public void stop() {
		registry.removeListener(this);
		synchronized (menuIds) {
			for (String id : menuIds)
				ConfigMenuRegister.remove(id);
			menuIds.clear();
		}
	}

	public void added(IExtension[] extensions) {
		for (IExtension extension : extensions) {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				String id = element.getAttribute(ATTR_ID);
				try {
					// createExecutableExtension instantiates the class named by the "class"
					// attribute; if that fails, the stack trace is printed and the element is
					// skipped, so its id is neither registered nor tracked.
					IAction action = (IAction) element.createExecutableExtension(ATTR_CLASS);
					ConfigMenuRegister.put(id, action);
					synchronized (menuIds) {
						menuIds.add(id);
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void removed(IExtension[] extensions) {
		for (IExtension extension : extensions) {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				String id = element.getAttribute(ATTR_ID);
				// Removal goes by id only, so an element whose action was never created is removed
				// as well.
				ConfigMenuRegister.remove(id);
				synchronized (menuIds) {
					menuIds.remove(id);
				}
			}
		}
	}

	/**
	 * Only extensions carry menus, so extension points being added or removed need nothing.
	 */
	public void added(IExtensionPoint[] extensionPoints) {
	}

	public void removed(IExtensionPoint[] extensionPoints) {
	}
}
