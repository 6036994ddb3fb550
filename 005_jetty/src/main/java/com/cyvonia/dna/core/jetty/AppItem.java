/*
 * Pairs a launched Application with the launcher that produced it, so that launcher can later shut
 * it down.
 */
package com.cyvonia.dna.core.jetty;

import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.IApplicationLauncher;

public class AppItem {
	public AppItem(final Application app, final IApplicationLauncher launcher) {
		this.app = app;
		this.launcher = launcher;
	}

	public final Application app;
	public final IApplicationLauncher launcher;
}
