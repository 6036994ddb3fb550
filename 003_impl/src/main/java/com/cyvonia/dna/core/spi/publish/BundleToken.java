package com.cyvonia.dna.core.spi.publish;

import java.net.URL;

/**
 * The bundle that declares published elements: its name, its classes and
 * resources.
 */
public interface BundleToken {

	/**
	 * The bundle's symbolic name.
	 */
	public String getName();

	/**
	 * The class of the bundle, checked to be of the type.
	 * 
	 * @throws ClassNotFoundException
	 *             the bundle has no such class
	 * @throws ClassCastException
	 *             the class is not of the type
	 */
	public <T> Class<T> loadClass(String className, Class<T> type)
			throws ClassNotFoundException;

	/**
	 * The bundle's resource at the path, null if none.
	 */
	public URL findResource(String path);
}
