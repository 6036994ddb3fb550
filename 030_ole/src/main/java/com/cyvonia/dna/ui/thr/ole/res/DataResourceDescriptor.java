/*
 * In-memory resource whose bytes come from a ResourceData. Instances are made only through the
 * static factories, and each factory registers the new descriptor in ResourceRegistry.
 */
package com.cyvonia.dna.ui.thr.ole.res;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.thr.ole.services.ResourceRegistry;

import java.io.IOException;

public class DataResourceDescriptor extends AbstractResourceDescriptor {

	private String resId;
	private ResourceData resData;

	private DataResourceDescriptor(String resId, ResourceData resData) {
		this.resId = resId;
		this.resData = resData;
	}

	public static final DataResourceDescriptor createDataResourceDescriptor(
			String resId, ResourceData resData) {
		// A null id is replaced by a random GUID string, so callers that don't supply one still
		// get a distinct registry key.
		if (resId == null) {
			resId = GUID.randomID().toString();
		}
		DataResourceDescriptor descriptor = new DataResourceDescriptor(resId,
				resData);
		ResourceRegistry.put(descriptor);
		return descriptor;
	}

	public static final DataResourceDescriptor createDataResourceDescriptor(
			String resId, byte[] resData) {
		return createDataResourceDescriptor(resId, new ResourceData(resData));
	}

	@Override
	public byte[] getContent() throws IOException {
		return resData.getBytes();
	}

	@Override
	public String getId() {
		return resId;
	}
}
