/*
 * Keeps, for each application, the server it was launched on, so that shutdown can find and stop
 * it. launch always uses the singleton ApplicationImpl, so a second launch replaces the map's
 * earlier entry.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.IApplicationLauncher;
import com.cyvonia.dna.core.spi.http.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Launches the application on the servers given: registers the core's remote
 * service entry on each server's dispatcher and starts the server.
 */
public final class ApplicationLauncherImpl implements IApplicationLauncher {

	private static final String RRSI = "/" + ReliableRemoteServiceInvoker.ENTRY;

	private final Map<Application, HttpServer> servers = new ConcurrentHashMap<Application, HttpServer>();

	public Application launch(final HttpServer server) {
		final ApplicationImpl application = ApplicationImpl.getInstance();
		try {
			// The entry is registered before start, so it is in place when the server begins
			// taking requests.
			server.getDispatcher().registerServlet(RRSI,
					new RemoteServiceServlet(application), null, null);
			server.start();
		} catch (final Exception e) {
			throw new IllegalStateException("launching on " + server, e);
		}
		this.servers.put(application, server);
		return application;
	}

	public void shutdown(final Application application) {
		// Removing first means a second shutdown of the same application returns quietly. The
		// finally block unregisters the entry even when stopping fails.
		final HttpServer server = this.servers.remove(application);
		if (server == null) {
			return;
		}
		try {
			server.stop();
		} catch (final Exception e) {
			throw new IllegalStateException("stopping " + server, e);
		} finally {
			server.getDispatcher().unregister(RRSI);
		}
	}
}
