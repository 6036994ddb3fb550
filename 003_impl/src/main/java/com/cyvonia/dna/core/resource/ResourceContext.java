package com.cyvonia.dna.core.resource;

import com.cyvonia.dna.core.Context;

/**
 * The context a task handler of a resource service runs in: a context that
 * also changes the service's resources.
 */
public interface ResourceContext<TFacade, TImpl extends TFacade, TKeysHolder>
		extends Context, ResourceInserter<TFacade, TImpl, TKeysHolder> {

	/**
	 * Removes the resource the key finds (by the service's one key
	 * providers).
	 * 
	 * @return the resource removed, or null
	 */
	public TImpl removeResource(Object key);
}
