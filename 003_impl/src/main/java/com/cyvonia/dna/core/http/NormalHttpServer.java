package com.cyvonia.dna.core.http;

import com.cyvonia.dna.core.spi.http.HttpServer;

import javax.servlet.ServletContext;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.http.HttpService;

/**
 * The HTTP server of a servlet container (the servlet bridge): the container
 * listens and hands the requests on to the dispatcher; started, the
 * dispatcher is offered as the HTTP service in the bundle's context.
 */
public class NormalHttpServer implements HttpServer {

	private final Bundle bundle;

	private final Dispatcher dispatcher;

	private ServiceRegistration<HttpService> registration;

	public NormalHttpServer(final Bundle bundle, final Dispatcher dispatcher) {
		this.bundle = bundle;
		this.dispatcher = dispatcher;
	}

	public Dispatcher getDispatcher() {
		return this.dispatcher;
	}

	/**
	 * The container's context, null once the servlet is destroyed.
	 */
	public void setServletContext(final ServletContext servletContext) {
		this.dispatcher.setServletContext(servletContext);
	}

	public synchronized void start() {
		if (this.registration == null && this.bundle.getBundleContext() != null) {
			this.registration = this.bundle.getBundleContext().registerService(
					HttpService.class, this.dispatcher, null);
		}
	}

	public synchronized void stop() {
		if (this.registration != null) {
			this.registration.unregister();
			this.registration = null;
		}
	}
}
