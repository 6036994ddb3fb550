/*
 * Dispatches an XML element to the producer registered for its tag name. The static registry holds
 * one prototype per tag. Each call creates a new instance of the prototype's class by reflection,
 * so every element gets a producer with its own fields and nested calls do not overwrite each
 * other. Tags with no entry are skipped silently.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.HashMap;
import java.util.Map;

public class WidgetHandle {
	private static Map<String,WidgetProducer<?>> map=new HashMap<String, WidgetProducer<?>>();
	
	static{
		register(new AccordionProducer());
		register(new BrowserProducer());
		register(new ButtonProducer());
		register(new ComboPanelProducer());
		register(new CompositeProducer());
		register(new DateTimeProducer());
		register(new FileChooserProducer());
		register(new FormProducer());
		register(new GroupProducer());
		register(new ImageAreaProducer());
		register(new ImageBorderCompositeProducer());
		register(new LabelProducer());
		register(new ListProducer());
		register(new MenuProducer());
		register(new MenuBarProducer());
		register(new ProgressBarProducer());
		register(new SashFormProducer());
		register(new ScrolledPanelProducer());
		register(new SpinnerProducer());
		register(new TabFolderProducer());
		register(new TableProducer());
		register(new TextProducer());
		register(new ToolBarProducer());
		register(new TreeProducer());
	}

	public static void handle(XMLElement element,Widget parent,FormRuntime formRuntime){
		WidgetProducer<?> handle=WidgetHandle.map.get(element.getTagName());
		if(handle!=null)
			try {
				// Needs an accessible no-argument constructor. If instantiation fails, the
				// exception is logged and the element is skipped.
				WidgetProducer<?> newHandle=handle.getClass().newInstance();
				newHandle.handle(element, parent, formRuntime);
			} catch (InstantiationException e) {
				LogUtil.log(e);
			} catch (IllegalAccessException e) {
				LogUtil.log(e);
			}
	}

	public static void register(WidgetProducer<?> adapter){
		// A later producer with the same tag replaces the earlier one.
		map.put(adapter.getTagName(), adapter);
	}
}
