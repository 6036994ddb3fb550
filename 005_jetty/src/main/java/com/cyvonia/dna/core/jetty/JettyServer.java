/*
 * Runs an embedded Jetty server for the core. start binds a connector to the address set under
 * http/listen and puts a blocking handler in front of a servlet context. That servlet context
 * hands each request to the one Dispatcher. Inside OSGi, start also registers the dispatcher as
 * the HttpService. The Dispatcher lives as long as this object, while start makes the Jetty server
 * and the registration and stop drops them; both methods are synchronized, so they do not
 * interleave.
 */
package com.cyvonia.dna.core.jetty;

import com.cyvonia.dna.core.http.Dispatcher;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.http.HttpServer;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.http.HttpService;

/**
 * 内嵌Jetty的HTTP服务器：监听dna-server.xml中/dna/http/listen的port（缺省8080），
 * 地址为host（缺省本机回环地址）；请求交给核心的调度器，服务阻塞时返回503。
 */
public class JettyServer implements HttpServer {
	private static final int DEFAULT_PORT = 8080;

	private final Dispatcher dispatcher = new Dispatcher();

	private Server server;

	private ServiceRegistration<HttpService> registration;

	@Override
	public Dispatcher getDispatcher() {
		return this.dispatcher;
	}

	@Override
	public synchronized void start() throws Exception {
		final SXElement listen = AppUtil.getDefaultApp().getDNAConfig("http", "listen");
		final Server server = new Server();
		final ServerConnector connector = new ServerConnector(server);
		// Without a listen element, host and port both fall back, to the loopback address and
		// 8080. With one, each missing attribute falls back on its own.
		connector.setHost(listen == null ? InetAddress.getLoopbackAddress().getHostAddress()
				: listen.getAttribute("host", InetAddress.getLoopbackAddress().getHostAddress()));
		connector.setPort(listen == null ? DEFAULT_PORT : listen.getInt("port", DEFAULT_PORT));
		server.addConnector(connector);

		final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		// Every path under / goes to the dispatcher, whatever the HTTP method, since service
		// itself is overridden.
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(final HttpServletRequest req, final HttpServletResponse res)
					throws ServletException, IOException {
				JettyServer.this.dispatcher.dispatch(req, res);
			}
		}), "/*");
		final HandlerWrapper blocker = new HandlerWrapper() {
			@Override
			public void handle(final String target, final Request baseRequest, final HttpServletRequest request,
					final HttpServletResponse response) throws IOException, ServletException {
				// Checked before the servlet context sees the request: a blocked target is marked
				// handled and answered with 503, so it never reaches the dispatcher.
				if (ServiceBlocker.block(target)) {
					baseRequest.setHandled(true);
					response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
					return;
				}
				super.handle(target, baseRequest, request, response);
			}
		};
		blocker.setHandler(context);
		server.setHandler(blocker);
		// The field is set only after the server has started, so a failing start leaves the
		// previous value.
		server.start();
		this.server = server;
		// The dispatcher gets the servlet context only once the server runs, and stop clears it
		// again.
		this.dispatcher.setServletContext(context.getServletContext());

		final BundleContext bundleContext = Activator.getContext();
		// The dispatcher is registered only when a bundle context is at hand; otherwise the server
		// runs without the HttpService.
		if (bundleContext != null) {
			this.registration = bundleContext.registerService(HttpService.class, this.dispatcher, null);
		}
	}

	@Override
	public synchronized void stop() throws Exception {
		// The HttpService is unregistered before the server stops. With the null checks, a stop
		// before start, or a second stop, skips what is already gone.
		if (this.registration != null) {
			this.registration.unregister();
			this.registration = null;
		}
		if (this.server != null) {
			this.server.stop();
			this.server = null;
		}
		this.dispatcher.setServletContext(null);
	}
}
