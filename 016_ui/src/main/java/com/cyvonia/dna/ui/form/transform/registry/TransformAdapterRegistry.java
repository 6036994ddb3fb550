/*
 * Keeps the lookup table from a form tag name to the adapter that converts that tag. The static
 * block registers dedicated adapters for structural tags such as Template, Run and Params.
 * Container tags and listener event tags go to the adapter from
 * CommonTransformAdapter.getInstance(). Registering, removing and listing names are synchronized
 * methods; lookup is not, though Hashtable locks each of its own operations. Names must match
 * exactly, and a tag that is not registered yields null from getAdapter.
 */
package com.cyvonia.dna.ui.form.transform.registry;

import com.cyvonia.dna.ui.form.transform.adapter.ActionTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.CodeTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.CommonTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.ControlTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.ImportTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.IncludeTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.ListenerTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.ParamsTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.RunTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.TemplateTransformAdapter;
import com.cyvonia.dna.ui.form.transform.adapter.TransformElementAdapter;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 转换器注册表,标签对应的转换器存放在这里
 *
 *
 */
public final class TransformAdapterRegistry {

	/**
	 * Keyed by tag name, so registering the same name again replaces the earlier adapter. Capacity
	 * 4 is only an initial size.
	 */
	private static final Hashtable<String, TransformElementAdapter> adapters;
	static {
		adapters = new Hashtable<String, TransformElementAdapter>(4);
		// Each dedicated adapter is one instance used for every matching element, so any state it
		// keeps, such as the static templates of the params and run adapters, carries across
		// elements.
		TransformAdapterRegistry.register("Template", new TemplateTransformAdapter());
		TransformAdapterRegistry.register("Code", new CodeTransformAdapter());
		TransformAdapterRegistry.register("Control", new ControlTransformAdapter());
		TransformAdapterRegistry.register("Run", new RunTransformAdapter());
		TransformAdapterRegistry.register("Params", new ParamsTransformAdapter());
		TransformAdapterRegistry.register("Include", new IncludeTransformAdapter());
		TransformAdapterRegistry.register("Import", new ImportTransformAdapter());

		TransformAdapterRegistry.register("Listener", new ListenerTransformAdapter());

		// Grouping tags and their children are routed to the common adapter. Action is the
		// exception: it has its own adapter, while Actions uses the common one.
		TransformAdapterRegistry.register("Imports", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Param", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Models", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Model", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Actions", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Action", new ActionTransformAdapter());
		TransformAdapterRegistry.register("Binds", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Bind", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Runtimes", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Runtime", CommonTransformAdapter.getInstance());

		TransformAdapterRegistry.register("Listeners", CommonTransformAdapter.getInstance());

		// These event tag names are exactly the keys of ListenerTagMethodNameRegistry, which
		// supplies the listener method for each.
		TransformAdapterRegistry.register("Click", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("DoubleClick", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Performed", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Changed", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Dropped", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Popup", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Close", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Inited", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Disposed", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Update", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Collapsed", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Expanded", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Selected", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Gained", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Lost", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Pressed", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Sorted", CommonTransformAdapter.getInstance());
		TransformAdapterRegistry.register("Closing", CommonTransformAdapter.getInstance());
	}

	/**
	 * Can also be called after class initialization to add or replace an adapter. Registering a
	 * new adapter under Template would override the built-in one for later lookups.
	 */
	public static final synchronized void register(String adapterName, TransformElementAdapter adapter) {
		adapters.put(adapterName, adapter);
	}

	/**
	 * Afterwards getAdapter returns null for that tag, and removing a name that is not present
	 * does nothing.
	 */
	public static final synchronized void unregister(String adapterName){
		adapters.remove(adapterName);
	}

	/**
	 * The Enumeration comes from Hashtable.keys(), which is not fail-fast. The lock covers only
	 * obtaining it, not the iteration that follows.
	 */
	public static final synchronized Enumeration<String> getAdapterNames() {
		return TransformAdapterRegistry.adapters.keys();
	}

	/**
	 * Hashtable.get locks the table, so this lookup sees completed register and unregister calls
	 * even without synchronized here.
	 */
	public static final TransformElementAdapter getAdapter(String adapterName){
		return adapters.get(adapterName);
	}

}
