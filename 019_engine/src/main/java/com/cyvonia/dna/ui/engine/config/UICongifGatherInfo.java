/*
 * Metadata for one gather entry, read from its XML element: the name, "type" and "class"
 * attributes. The class is loaded through the declaring bundle.
 */
package com.cyvonia.dna.ui.engine.config;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

/**
 * UICongifGatherInfo . 
 * 
 * 连接点的描述
 */

class UICongifGatherInfo extends NamedFactoryElement {

	static final String xml_attr_type = "type";

	static final String xml_attr_class = "class";

	Class<UICongifGather> clazz;

	String type;

	public UICongifGatherInfo(SXElement element, BundleToken bundle)
			throws ClassNotFoundException {
		super(element.getAttribute("name")); //$NON-NLS-1$
		this.type = element.getAttribute(xml_attr_type);
		// The class is loaded as a UICongifGather type. A ClassNotFoundException from the load
		// leaves the entry unbuilt and propagates out of DNAUIConfigGather.parseElement.
		this.clazz = bundle.loadClass(element.getAttribute(xml_attr_class),
				UICongifGather.class);
	}

}
