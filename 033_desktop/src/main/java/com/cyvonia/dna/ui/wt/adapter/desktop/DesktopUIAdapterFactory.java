/*
 * Chooses the desktop adapter for each kind of UI element and creates the desktop I/O context for
 * a channel. A static map from element class to adapter is filled once at class load, and two
 * services are registered at that time too. getIOAdapter looks up the exact class first and then
 * walks up the superclass chain, falling back to a plain WidgetAdapter. The map is static, so
 * INSTANCE and any other instance share it, and registerAdapter on one instance affects every
 * lookup.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.desktop.service.RichListHtmlService;
import com.cyvonia.dna.ui.wt.adapter.desktop.service.StyleSheetService;
import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableLayoutPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.HashMap;
import java.util.Map;

public class DesktopUIAdapterFactory implements IOAdapterFactory<IOContextImpl> {

	public static final DesktopUIAdapterFactory INSTANCE = new DesktopUIAdapterFactory();
	/**
	 * Keyed by exact element class; each adapter stored here is one instance shared by every
	 * element of that class.
	 */
	private static Map<Class<? extends UIElement>, IOAdapter<? extends UIElement, IOContextImpl>> adapterRegistry = new HashMap<Class<? extends UIElement>, IOAdapter<? extends UIElement, IOContextImpl>>();

	static {
		DesktopUIAdapterFactory.adapterRegistry.put(TabItemElement.class, new TabItemAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(ListElement.class, new ListAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(TableElement.class, new TableAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(TreeElement.class, new TreeAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(DateTimeElement.class, new DatetimeAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(ImageAreaElement.class, new ImageAreaAdapter());
		// the grid (GridElement, GridAdapter) rests on the proprietary grid model, left out of the build
		// DesktopUIAdapterFactory.adapterRegistry.put(GridElement.class, new GridAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(TableLayoutPanelElement.class, new TableLayoutPanelAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(RichListElement.class, new RichListAdapter());
		DesktopUIAdapterFactory.adapterRegistry.put(SashFormElement.class, new SashFormAdapter());
		// Loading this class also registers these two services, so they become available as soon
		// as the factory is first used.
		ServiceRegistry.register(RichListHtmlService.INSTANCE);
		ServiceRegistry.register(StyleSheetService.INSTANCE);
	}

	public DesktopUIAdapterFactory() {

	}

	@Override
	public String getName() {
		return "desktop";
	}

	/**
	 * HashMap.put replaces any adapter already registered for the same class.
	 */
	public void registerAdapter(final Class<? extends UIElement> clazz,
			final IOAdapter<? extends UIElement, IOContextImpl> adapter) {
		DesktopUIAdapterFactory.adapterRegistry.put(clazz, adapter);
	}

	@Override
	public <TUIElement extends UIElement> IOAdapter<TUIElement, IOContextImpl> getIOAdapter(Class<TUIElement> clazz) {
		// The unchecked cast relies on the map pairing each class with an adapter for that class.
		IOAdapter<TUIElement, IOContextImpl> adapter = (IOAdapter<TUIElement, IOContextImpl>) DesktopUIAdapterFactory.adapterRegistry.get(clazz);
		// walk up the class hierarchy until a registered adapter is found
		while (adapter == null) {
			final Class<TUIElement> superClazz = (Class<TUIElement>) clazz.getSuperclass();
			// The walk stops at WidgetElement, Object or null without looking them up, so a direct
			// WidgetElement subclass with no entry always gets the fallback.
			if (superClazz == WidgetElement.class || (Class) superClazz == Object.class
					|| superClazz == null) {
				// A new WidgetAdapter is created on each call that falls back; it is not cached.
				return (IOAdapter) new WidgetAdapter();
			}
			clazz = superClazz;
			adapter = (IOAdapter<TUIElement, IOContextImpl>) DesktopUIAdapterFactory.adapterRegistry.get(clazz);
		}
		return adapter;
	}

	@Override
	public IOContextImpl createIOContext(final UIChannel channel) {
		return new IOContextImpl(channel);
	}

	/**
	 * Does nothing with the exception.
	 */
	@Override
	public void processExcpetion(final UIChannel channel, final Throwable throwable) {
	}

}
