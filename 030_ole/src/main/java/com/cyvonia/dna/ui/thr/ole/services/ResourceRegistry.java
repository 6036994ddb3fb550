/*
 * A static, process-wide map of resource descriptors keyed by their own id; put replaces any entry
 * with the same id, and get returns null for unknown or removed ids.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.thr.ole.res.ResourceDescriptor;

import java.util.HashMap;
import java.util.Map;

public class ResourceRegistry {

	private static final Map<String, ResourceDescriptor> registry = new HashMap<String, ResourceDescriptor>();
	
	public static final void put(ResourceDescriptor oleDescriptor){
		registry.put(oleDescriptor.getId(), oleDescriptor);
	}
	
	public static final ResourceDescriptor get(String id){
		return registry.get(id);
	}
	
	public static final void remove(String id){
		registry.remove(id);
	}
}
