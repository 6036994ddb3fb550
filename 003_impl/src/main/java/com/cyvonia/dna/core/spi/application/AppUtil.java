/*
 * Gives static access to the application by returning what ApplicationImpl.getInstance() yields.
 */
package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.impl.ApplicationImpl;

/**
 * Reaches the application.
 */
public final class AppUtil {

	private AppUtil() {
	}

	public static Application getDefaultApp() {
		return ApplicationImpl.getInstance();
	}
}
