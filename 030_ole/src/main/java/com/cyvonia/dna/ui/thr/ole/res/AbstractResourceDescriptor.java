/*
 * Base for resource descriptors. It keeps an optional name, builds the download URL from the
 * resource service id plus this descriptor's id, and removes the descriptor from the registry by
 * id on dispose.
 */
package com.cyvonia.dna.ui.thr.ole.res;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.thr.ole.services.ResourceRegistry;
import com.cyvonia.dna.ui.thr.ole.services.ResourceService;

public abstract class AbstractResourceDescriptor implements ResourceDescriptor {

	private String name;

	public String getDNAUrl() {
		return ServerUrl.getServiceUrlPrefix()
				+ ResourceService.INSTANCE.getId() + "&resId=" + getId();
	}

	@Override
	public void dispose() {
		ResourceRegistry.remove(getId());
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
