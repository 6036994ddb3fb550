/*
 * Metadata for one remote service, loaded from a configuration element.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.wt.rs.IRemoteService;

class RemoteServiceInfo extends NamedFactoryElement {

	static final String xml_attr_name = "name";
	static final String xml_attr_class = "class";
	Class<IRemoteService> remoteServiceClass;

	public RemoteServiceInfo(SXElement element, BundleToken bundle)
			throws ClassNotFoundException {
		super(element.getAttribute(xml_attr_name));
		// The id is read from the same name attribute that is passed to the parent constructor, so
		// it stays null when the attribute is missing.
		this.id = element.getAttribute(xml_attr_name);
		// The class attribute must name a subtype of IRemoteService; a missing class propagates
		// ClassNotFoundException.
		this.remoteServiceClass = bundle.loadClass(element.getAttribute(xml_attr_class),
				IRemoteService.class);
	}
	
	String id;
}
