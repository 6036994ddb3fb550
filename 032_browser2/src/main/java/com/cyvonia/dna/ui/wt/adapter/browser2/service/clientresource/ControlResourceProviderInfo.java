/*
 * Holds the name and provider class read from one XML element. The name attribute goes to
 * NamedFactoryElement, and the class attribute is loaded through the declaring bundle as a
 * ControlResourceProvider, throwing ClassNotFoundException when it cannot be found.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

class ControlResourceProviderInfo	extends NamedFactoryElement
{

	final Class<ControlResourceProvider> providerClass;

	public ControlResourceProviderInfo(SXElement element, BundleToken bundle) throws ClassNotFoundException
	{
		super (element.getAttribute (xml_attr_name));
		this.providerClass = bundle
				.loadClass (element.getAttribute (xml_attr_class),
						ControlResourceProvider.class);
	}

	static final String xml_attr_name = "name";
	static final String xml_attr_class = "class";

}
