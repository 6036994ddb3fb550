package com.cyvonia.dna.core.spi.http;

import com.cyvonia.dna.core.http.Dispatcher;

/**
 * The HTTP server the application is launched on (see
 * {@link com.cyvonia.dna.core.spi.application.IApplicationLauncher}): its
 * requests go to its dispatcher, where the servlets are registered.
 */
public interface HttpServer {

	public Dispatcher getDispatcher();

	/**
	 * Starts serving: the dispatcher is offered as the OSGi HTTP service, and
	 * a server that listens itself opens its port.
	 */
	public void start() throws Exception;

	public void stop() throws Exception;
}
