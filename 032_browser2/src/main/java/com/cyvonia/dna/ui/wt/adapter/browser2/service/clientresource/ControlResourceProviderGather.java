/*
 * Loads ControlResourceProvider declarations from published XML elements. parseElement turns an
 * element into a ControlResourceProviderInfo and at once registers a fresh instance of its class
 * with ClientResourceService, so the provider's files join bundles built afterwards. doNewElement
 * separately instantiates the same class whenever the factory is asked for an element.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;

public class ControlResourceProviderGather	extends
		NamedFactory<ControlResourceProvider, ControlResourceProviderInfo>
{

	@Override
	protected ControlResourceProvider doNewElement (Context context,
			ControlResourceProviderInfo meta, Object... adArgs)
	{
		return (ControlResourceProvider) newElement (meta.providerClass, context, adArgs);
	}

	@Override
	protected ControlResourceProviderInfo parseElement (SXElement element,
			BundleToken bundle) throws Throwable
	{
		ControlResourceProviderInfo providerInfo = new ControlResourceProviderInfo(element, bundle);
		// newInstance needs an accessible no-argument constructor; any failure propagates out of
		// parseElement.
		ClientResourceService.registerControlResourceProvider (providerInfo.providerClass.newInstance ());
		return providerInfo;
	}

}
