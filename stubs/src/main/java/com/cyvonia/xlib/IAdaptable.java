/*
 * Stand-in for the maker's com.cyvonia.xlib.IAdaptable, a library outside this product that no
 * registry serves: an object that hands out adaptors of itself by type.
 */
package com.cyvonia.xlib;

public interface IAdaptable {

	/**
	 * The adaptor of the given type, or null when there is none.
	 */
	<TAdaptor> TAdaptor getAdaptor(Class<TAdaptor> clazz);
}
