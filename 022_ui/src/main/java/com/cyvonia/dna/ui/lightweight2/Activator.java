/*
 * OSGi bundle activator that, on bundle start, plugs the lightweight list, table and tree elements
 * into the browser UI layer by giving each element class both an adapter and a mapping.
 */
package com.cyvonia.dna.ui.lightweight2;

import com.cyvonia.dna.ui.lightweight.adapter.browser2.LWListAdapter;
import com.cyvonia.dna.ui.lightweight.adapter.browser2.LWListMapping;
import com.cyvonia.dna.ui.lightweight.adapter.browser2.LWTableAdapter;
import com.cyvonia.dna.ui.lightweight.adapter.browser2.LWTableMapping;
import com.cyvonia.dna.ui.lightweight.adapter.browser2.LWTreeAdapter;
import com.cyvonia.dna.ui.lightweight.adapter.browser2.LWTreeMapping;
import com.cyvonia.dna.ui.lightweight.elements.LWListElement;
import com.cyvonia.dna.ui.lightweight.elements.LWTableElement;
import com.cyvonia.dna.ui.lightweight.elements.LWTreeElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.internal.serverlayout.MappingRegistry2;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	@Override
	public void start(final BundleContext context) throws Exception {
		// Adapters are registered per element class in the static factory, so the factory can pick
		// the matching adapter when it meets one of these element types.
		BrowserUIAdapterFactory.registerAdapter(LWListElement.class,new LWListAdapter());
		BrowserUIAdapterFactory.registerAdapter(LWTableElement.class,new LWTableAdapter());
		BrowserUIAdapterFactory.registerAdapter(LWTreeElement.class,new LWTreeAdapter());
		// Mappings use the same three element classes as keys, keeping each element's adapter and
		// mapping paired.
		MappingRegistry2.put(LWListElement.class,new LWListMapping());
		MappingRegistry2.put(LWTableElement.class,new LWTableMapping());
		MappingRegistry2.put(LWTreeElement.class,new LWTreeMapping());
	}

	/**
	 * Nothing registered in start is removed here.
	 */
	@Override
	public void stop(final BundleContext context) throws Exception {
	}
}
