package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.spi.http.HttpServer;

/**
 * Launches the application on an HTTP server. The bundles that bring a server
 * (the servlet bridge, the embedded Jetty) track it as an OSGi service.
 */
public interface IApplicationLauncher {

	/**
	 * Registers the core's servlets on the server's dispatcher and starts the
	 * server.
	 */
	public Application launch(HttpServer server);

	/**
	 * Stops the server the application was launched on.
	 */
	public void shutdown(Application application);
}
