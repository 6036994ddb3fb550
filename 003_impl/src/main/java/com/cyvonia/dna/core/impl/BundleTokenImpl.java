package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.spi.publish.BundleToken;

import java.net.URL;

import org.osgi.framework.Bundle;

/**
 * An OSGi bundle as the core hands it to gatherers.
 */
public final class BundleTokenImpl implements BundleToken {

	private final Bundle bundle;

	public BundleTokenImpl(final Bundle bundle) {
		this.bundle = bundle;
	}

	public String getName() {
		return this.bundle.getSymbolicName();
	}

	@SuppressWarnings("unchecked")
	public <T> Class<T> loadClass(final String className, final Class<T> type)
			throws ClassNotFoundException {
		return (Class<T>) this.bundle.loadClass(className).asSubclass(type);
	}

	/**
	 * A file of the bundle itself (not of the bundles it imports from).
	 */
	public URL findResource(final String path) {
		return this.bundle.getEntry(path);
	}

	@Override
	public String toString() {
		return this.getName();
	}
}
