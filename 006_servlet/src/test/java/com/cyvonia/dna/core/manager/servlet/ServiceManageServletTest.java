/*
 * Builds a Jetty server on an ephemeral loopback port whose single catch-all servlet passes every
 * request to a Dispatcher. A ServiceManageServlet is registered at /sys in that dispatcher, and a
 * request handler for /status goes into the static RequestHandlerRegister. /sys/status must reach
 * the handler with the default application set as its property, and /sys/other must redirect to
 * /sys.
 */
package com.cyvonia.dna.core.manager.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvonia.dna.core.http.Dispatcher;
import com.cyvonia.dna.core.manager.handler.RequestHandler;
import com.cyvonia.dna.core.manager.handler.RequestHandlerRegister;
import com.cyvonia.dna.core.spi.application.AppUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

/**
 * C3: the console under /sys hands the suffix to the request handler
 * registered for it, with the application set; an unknown suffix goes back
 * to /sys.
 */
class ServiceManageServletTest {

	@Test
	void routesTheSuffixToItsHandler() throws Exception {
		Dispatcher dispatcher = new Dispatcher();
		// The register is static, so this handler stays registered for the rest of the JVM.
		RequestHandlerRegister.register("/status", new RequestHandler() {
			@Override
			public void handle(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// 299 is an unusual status, used to prove that this handler answered and saw the
				// default application; a mismatch gives 500.
				resp.setStatus(getProperty("application") == AppUtil.getDefaultApp() ? 299 : 500);
			}
		});
		Server container = new Server();
		ServerConnector connector = new ServerConnector(container);
		// No port is set, so the connector takes an ephemeral one, which is read through
		// getLocalPort after start.
		connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		container.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp)
					throws javax.servlet.ServletException, IOException {
				dispatcher.dispatch(req, resp);
			}
		}), "/*");
		container.setHandler(context);
		container.start();
		try {
			// The dispatcher receives the running context's servlet context before the /sys
			// servlet is registered with it.
			dispatcher.setServletContext(context.getServletContext());
			dispatcher.registerServlet("/sys", new ServiceManageServlet(), null, null);
			String base = "http://127.0.0.1:" + connector.getLocalPort();
			assertEquals(299, code(base + "/sys/status", null));
			// The Location header may be absolute, so its scheme and authority are stripped before
			// only the path is compared.
			assertEquals("/sys", ((String) code(base + "/sys/other", "Location")).replaceFirst("^http://[^/]+", ""));
		} finally {
			container.stop();
		}
	}

	/**
	 * Redirects are not followed, so a 3xx answer and its Location stay visible. The method
	 * returns the status as an Integer when no header is named, otherwise the value of that
	 * header.
	 */
	private static Object code(String url, String header) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		try {
			int code = c.getResponseCode();
			return header == null ? Integer.valueOf(code) : c.getHeaderField(header);
		} finally {
			c.disconnect();
		}
	}
}
