package com.cyvonia.dna.core.resource;

/**
 * Puts the first resources of a resource service in.
 */
public interface ResourceInserter<TFacade, TImpl extends TFacade, TKeysHolder> {

	/**
	 * Puts a resource in that is its own keys holder.
	 */
	public void putResource(TImpl resource);
}
