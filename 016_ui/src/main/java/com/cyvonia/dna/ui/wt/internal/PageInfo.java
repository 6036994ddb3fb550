package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.wt.widgets.Page;

/**
 * Metadata for one configured page: its name, passed to the parent, and its Page class, loaded
 * from the bundle.
 */
public class PageInfo extends NamedFactoryElement {

	final Class<Page> pageClass;

	static final String xml_attr_name = "name";
	static final String xml_attr_class = "class";

	public PageInfo(SXElement element, BundleToken bundle)
			throws ClassNotFoundException {
		super(element.getAttribute(xml_attr_name));
		// Loads the class attribute through the bundle as a subtype of Page; a missing class
		// propagates ClassNotFoundException out of the constructor.
		this.pageClass = bundle.loadClass(element.getAttribute(xml_attr_class),
				Page.class);
	}
}
