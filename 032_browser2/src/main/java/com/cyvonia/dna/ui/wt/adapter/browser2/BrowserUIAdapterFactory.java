/*
 * Looks up the adapter that handles a given UI element class for the "browser2" channel, and
 * creates the per-channel IOContextImpl those adapters work with. When the class loads, a static
 * initializer fills one shared map from element class to a single adapter instance, then runs
 * InitMappingRegistry.init(). getIOAdapter tries the exact class first, then climbs the superclass
 * chain, and falls back to the WidgetElement adapter when nothing on the chain is registered. The
 * map is static, so every instance of this factory, including INSTANCE, sees the same entries, and
 * registerAdapter can add or replace entries at any time after loading.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.AccordionAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.AccordionItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.BrowserAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ButtonAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.CalendarPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ColorCommonPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ColorDesignPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ComboPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.CompositeAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.DateTimeAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.DefaultWidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.FileChooserAdapter;
//import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.Grid2Adapter;
//import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.GridAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.GroupAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ImageAreaAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ImageAreaItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ImageBorderCompositeAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.LabelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ListAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ListItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.MenuAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.MenuBarAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.MenuItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ProgressBarAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.RichListAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.RichTextAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.RowLayoutPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.SashFormAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ScrolledPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ShellAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.SpinnerAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.StyledPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TabFolderAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TabItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TableAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TableItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TableLayoutPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TextAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ToolBarAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ToolItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TreeAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.TreeItemAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WindowAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.XYLayoutPanelAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.InitMappingRegistry;
//import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
//import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.BrowserElement;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;
import com.cyvonia.dna.ui.wt.internal.elements.CalendarPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ColorCommonPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ColorDesignPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;
import com.cyvonia.dna.ui.wt.internal.elements.GroupElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageBorderCompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.ProgressBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;
import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;
import com.cyvonia.dna.ui.wt.internal.elements.RowLayoutPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;
import com.cyvonia.dna.ui.wt.internal.elements.ScrolledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.internal.elements.SpinnerElement;
import com.cyvonia.dna.ui.wt.internal.elements.StyledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableLayoutPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;
import com.cyvonia.dna.ui.wt.internal.elements.XYLayoutPanelElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Binding the factory to IOContextImpl means every adapter it hands out is typed against the
 * context that createIOContext builds.
 */
public class BrowserUIAdapterFactory implements
		IOAdapterFactory<IOContextImpl> {

	/**
	 * The constructor does no work, so building INSTANCE before the map exists is harmless; all
	 * real state lives in the static map.
	 */
	public static final BrowserUIAdapterFactory INSTANCE = new BrowserUIAdapterFactory();

	/**
	 * This declaration must stay above the static block, because static initializers run in source
	 * order and registerAdapter would otherwise meet a null map. Keys are exact element classes,
	 * and each value is one adapter object returned to every caller and channel that asks for that
	 * class.
	 */
	private static Map<Class<? extends UIElement>, IOAdapter<? extends UIElement, IOContextImpl>> adapterRegistry = new HashMap<Class<? extends UIElement>, IOAdapter<? extends UIElement, IOContextImpl>>();

	@Override
	public String getName() {
		// The channel name this factory reports through IOAdapterFactory.
		return "browser2";
	}

	static {
		// WidgetElement must stay registered because getIOAdapter's fallback asks for it. Without
		// this entry the fallback would call itself again and again with the same class until the
		// stack overflows.
		registerAdapter(WidgetElement.class, new DefaultWidgetAdapter<WidgetElement>());
		// An element class with no entry of its own, whose nearest registered ancestor is
		// CompositeElement, resolves to this adapter through the superclass walk.
		registerAdapter(CompositeElement.class, new CompositeAdapter<CompositeElement>());
		// The order of these calls does not matter while every key is distinct. HashMap.put keeps
		// only the last adapter given for a class, so a repeated key silently replaces the earlier
		// one.
		registerAdapter(ShellElement.class, new ShellAdapter());
		registerAdapter(ButtonElement.class, new ButtonAdapter());
		registerAdapter(TextElement.class, new TextAdapter<TextElement>());
		registerAdapter(ComboPanelElement.class, new ComboPanelAdapter());
		registerAdapter(LabelElement.class, new LabelAdapter());
		registerAdapter(MenuElement.class, new MenuAdapter());
		registerAdapter(MenuItemElement.class, new MenuItemAdapter());
		registerAdapter(TabFolderElement.class, new TabFolderAdapter());
		registerAdapter(TabItemElement.class, new TabItemAdapter());
		registerAdapter(RichTextElement.class, new RichTextAdapter());
		registerAdapter(BrowserElement.class, new BrowserAdapter());
		registerAdapter(ProgressBarElement.class, new ProgressBarAdapter());
		registerAdapter(ListElement.class, new ListAdapter());
		registerAdapter(ListItemElement.class, new ListItemAdapter());
		registerAdapter(TableElement.class, new TableAdapter());
		registerAdapter(TableItemElement.class, new TableItemAdapter());
		registerAdapter(TreeElement.class, new TreeAdapter());
		registerAdapter(TreeItemElement.class, new TreeItemAdapter());
		registerAdapter(CalendarPanelElement.class,
				new CalendarPanelAdapter());
		registerAdapter(ColorDesignPanelElement.class,
				new ColorDesignPanelAdapter());
		registerAdapter(ColorCommonPanelElement.class,
				new ColorCommonPanelAdapter());
		registerAdapter(ScrolledPanelElement.class,
				new ScrolledPanelAdapter());
		registerAdapter(StyledPanelElement.class,
				new StyledPanelAdapter());
		registerAdapter(SashFormElement.class, new SashFormAdapter());
		registerAdapter(ToolBarElement.class, new ToolBarAdapter());
		registerAdapter(ToolItemElement.class, new ToolItemAdapter());
		registerAdapter(GroupElement.class, new GroupAdapter());
		registerAdapter(AccordionElement.class, new AccordionAdapter());
		registerAdapter(AccordionItemElement.class,
				new AccordionItemAdapter());
		registerAdapter(MenuBarElement.class, new MenuBarAdapter());
		registerAdapter(FileChooserElement.class, new FileChooserAdapter());
		registerAdapter(ImageAreaElement.class, new ImageAreaAdapter());
		registerAdapter(ImageAreaItemElement.class,
				new ImageAreaItemAdapter());
		registerAdapter(RichListElement.class, new RichListAdapter());
		registerAdapter(ImageBorderCompositeElement.class,
				new ImageBorderCompositeAdapter());
		registerAdapter(XYLayoutPanelElement.class,
				new XYLayoutPanelAdapter());
		registerAdapter(RowLayoutPanelElement.class,
				new RowLayoutPanelAdapter());
		registerAdapter(TableLayoutPanelElement.class,
				new TableLayoutPanelAdapter());
		registerAdapter(DateTimeElement.class, new DateTimeAdapter());
		registerAdapter(SpinnerElement.class, new SpinnerAdapter());
		registerAdapter(WindowElement.class, new WindowAdapter());
		// Grid and Grid2 are left out of the build with the proprietary grid model (see pom.xml)
		//registerAdapter(GridElement.class, new GridAdapter());
		//registerAdapter(Grid2Element.class, new Grid2Adapter());
		InitMappingRegistry.init();
	}

	/**
	 * The unchecked casts are needed because the map's wildcard types do not link a key's element
	 * type to its adapter's type. Example: a subclass of ButtonElement with no entry of its own
	 * misses on the first get, moves up to ButtonElement, and receives ButtonAdapter.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <TUIElement extends UIElement> IOAdapter<TUIElement, IOContextImpl> getIOAdapter(
			final Class<TUIElement> clazz) {
		// The search works on a local copy so it can move up the hierarchy while the final
		// parameter stays unchanged. A null clazz passes the first get, since HashMap accepts a
		// null key, and then fails on getSuperclass.
		Class<TUIElement> clazz1 = clazz;
		IOAdapter<TUIElement, IOContextImpl> result = (IOAdapter<TUIElement, IOContextImpl>) adapterRegistry
				.get(clazz1);
		// Only superclasses are searched; interfaces an element implements are never consulted.
		// The loop ends at Object, whose getSuperclass is null, so a registered class is never
		// skipped but the climb always terminates.
		while (result == null && clazz1.getSuperclass() != null) {
			clazz1 = (Class<TUIElement>) clazz1.getSuperclass();
			result = (IOAdapter<TUIElement, IOContextImpl>) adapterRegistry
					.get(clazz1);
		}
		// The raw cast returns the WidgetElement adapter under the caller's TUIElement type.
		// Because WidgetElement is registered, this recursive call finds it on the first lookup
		// and does not recurse further.
		if (result == null) {
			return (IOAdapter) getIOAdapter(WidgetElement.class);
		}
		return result;
	}

	/**
	 * Nothing checks that the adapter's element type matches elementClass. Registering a subclass
	 * gives that subclass and its unregistered descendants their own adapter, while the parent
	 * class keeps its existing one.
	 */
	public static final void registerAdapter(
			Class<? extends UIElement> elementClass,
			IOAdapter<? extends UIElement, IOContextImpl> adapter) {
		// Calling this again for a class that already has an entry replaces the previous adapter
		// for all later lookups.
		adapterRegistry.put(elementClass, adapter);
	}

	@Override
	public IOContextImpl createIOContext(UIChannel channel) {
		// Each call builds a fresh context for the given channel; nothing is cached or shared
		// between channels here.
		return new IOContextImpl(channel);
	}

	/**
	 * The body is empty, so the channel and throwable passed in are not logged, rethrown or
	 * recorded by this factory.
	 */
	@Override
	public void processExcpetion(UIChannel channel, Throwable throwable) {

	}
}
