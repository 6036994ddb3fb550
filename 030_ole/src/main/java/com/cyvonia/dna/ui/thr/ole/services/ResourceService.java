/*
 * Serves the bytes of a registered resource: it reads the "resId" parameter, looks up its
 * descriptor in ResourceRegistry, and writes the descriptor's content to the channel's output
 * stream. One shared INSTANCE is exposed, and caching is allowed on every channel.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannel;
import com.cyvonia.dna.ui.thr.ole.res.AbstractResourceDescriptor;
import com.cyvonia.dna.ui.thr.ole.res.ResourceDescriptor;

public class ResourceService implements Service {

	@Override
	public boolean canCache(Channel wc) {
		return true;
	}

	@Override
	public String getId() {
		return "oleframe-resource";
	}

	public static final ResourceService INSTANCE = new ResourceService();

	@Override
	public void handle(Channel commonChannel) throws Throwable {
		final String id = commonChannel.getParameter("resId");
		ResourceDescriptor resDescription = ResourceRegistry.get(id);
		
		// Only HTTP channels get a file name, and only from descriptors that carry one; this is
		// done before any content is written.
		if(commonChannel instanceof HttpChannel && resDescription instanceof AbstractResourceDescriptor){
			String name = ((AbstractResourceDescriptor)resDescription).getName();
			if(name!=null){
				((HttpChannel)commonChannel).setFileName(name);
			}
		}
		
		commonChannel.getOutputStream().write(resDescription.getContent());

	}

}
