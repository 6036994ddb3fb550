/*
 * Runs Jetty with the Equinox BridgeServlet, whose launcher is TestFramework. Instead of booting a
 * real framework, TestFramework runs the bundle's Activator against a proxy BundleContext. The
 * proxy answers every service lookup with a shared ApplicationLauncherImpl, keeps the HttpService
 * the activator registers, and notes whether that registration is unregistered. The test registers
 * a probe servlet through the service, checks routing and the servlet context, sends a Ping
 * through the remote invoker, and after stopping the container checks that the registration was
 * withdrawn. The state lives in static fields because the bridge creates TestFramework from its
 * class name.
 */
package com.cyvonia.dna.core.bridge.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.impl.ApplicationLauncherImpl;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.service.Service;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.function.BiFunction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.equinox.servletbridge.BridgeServlet;
import org.eclipse.equinox.servletbridge.FrameworkLauncher;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.http.HttpService;

/**
 * C2: in a servlet container the Equinox bridge servlet starts the framework,
 * whose start runs this bundle's activator: the dispatcher servlet registers
 * with the bridge, the core's launcher launches the application on it, and
 * the requests reach the core's dispatcher; stopping the container shuts the
 * application down.
 */
class DispatcherServletTest {

	/**
	 * PingHandler counts each Ping it handles; the test expects exactly one.
	 */
	static int pings;
	/**
	 * The service object, which is the second argument of registerService(class, service,
	 * properties).
	 */
	static HttpService http;
	static boolean unregistered;
	static final ApplicationLauncherImpl launcher = new ApplicationLauncherImpl();
	/**
	 * getBundle gives a bundle whose context is this one, getServiceReferences gives one reference
	 * whatever the filter, getService gives the launcher, and every other call gives null or
	 * false.
	 */
	static final BundleContext context = proxy(BundleContext.class, (m, a) -> {
		switch (m.getName()) {
		case "getBundle":
			// The qualified name lets the lambda use the field inside its own initializer; the
			// field is read only when the proxy is called, after initialization.
			return proxy(Bundle.class, (m2, a2) -> m2.getName().equals("getBundleContext") ? DispatcherServletTest.context : null);
		case "getServiceReferences":
			return new ServiceReference<?>[] { proxy(ServiceReference.class, (m2, a2) -> null) };
		case "getService":
			return launcher;
		case "registerService":
			http = (HttpService) a[1];
			return proxy(ServiceRegistration.class, (m2, a2) -> {
				// The |= keeps the flag true once any unregister call has been seen.
				unregistered |= m2.getName().equals("unregister");
				return null;
			});
		default:
			return null;
		}
	});

	/** the framework in the web application: starting it starts this bundle */
	public static class TestFramework extends FrameworkLauncher {
		/**
		 * The same Activator serves both start and stop, so stop sees the state that start left.
		 */
		private final Activator activator = new Activator();

		@Override
		protected void initResourceBase() {
		}

		@Override
		public synchronized void deploy() {
		}

		@Override
		public synchronized void start() {
			try {
				this.activator.start(DispatcherServletTest.context);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public synchronized void stop() {
			try {
				this.activator.stop(DispatcherServletTest.context);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public synchronized ClassLoader getFrameworkContextClassLoader() {
			// The test's own class loader serves as the framework's loader, so the bridge and the
			// test use the same classes.
			return TestFramework.class.getClassLoader();
		}
	}

	static class Ping extends SimpleTask {
	}

	static class PingService extends Service {
		PingService() {
			super("ping");
		}

		@Publish
		class PingHandler extends SimpleTaskMethodHandler<Ping> {
			PingHandler() {
				super(PingService.this);
			}

			@Override
			protected void handle(Context context, Ping task) {
				pings++;
			}
		}
	}

	@Test
	void bridgedRequestsReachTheCoreDispatcher() throws Throwable {
		// Publishing the service first means the application already has the ping handler when
		// requests arrive.
		ApplicationImpl.getInstance().publish(PingService.class);
		Server container = new Server();
		ServerConnector connector = new ServerConnector(container);
		connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		container.addConnector(connector);
		ServletContextHandler webapp = new ServletContextHandler();
		ServletHolder bridge = new ServletHolder(BridgeServlet.class);
		bridge.setInitParameter("frameworkLauncherClass", TestFramework.class.getName());
		// Init order 0 makes Jetty initialize the bridge servlet during start, so the framework
		// and activator run inside container.start() and http is set before it is used.
		bridge.setInitOrder(0);
		webapp.addServlet(bridge, "/*");
		container.setHandler(webapp);
		container.start();
		// The anonymous servlet stores into this array because it cannot assign a local variable.
		ServletContext[] seen = new ServletContext[1];
		try {
			// The connector has no fixed port, so getLocalPort reports the one it actually bound.
			URL root = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/");
			http.registerServlet("/probe", new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
					seen[0] = getServletContext();
					resp.setStatus(204);
				}
			}, null, null);
			assertEquals(204, code(new URL(root, "probe")));
			// The servlet registered through the dispatcher must see the web application's own
			// context.
			assertSame(webapp.getServletContext(), seen[0]);
			assertEquals(404, code(new URL(root, "nothing")));
			// the core's remote entry, registered at the launch
			new ReliableRemoteServiceInvoker(root).handle(new Ping());
			assertEquals(1, pings);
		} finally {
			container.stop();
		}
		// This is checked after stop because stopping the container destroys the bridge servlet,
		// which stops the framework and so runs the activator's stop.
		assertTrue(unregistered, "the application is shut down with the container");
	}

	private static int code(URL url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	/** an implementation answering null or false where the handler gives null; equal only to itself */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<?> type, BiFunction<Method, Object[], Object> handler) {
		// equals and hashCode go by identity, so proxies can serve as map keys; a null answer for
		// a boolean method becomes FALSE because unboxing null would throw.
		return (T) Proxy.newProxyInstance(DispatcherServletTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> {
					if (m.getName().equals("equals")) {
						return Boolean.valueOf(p == a[0]);
					}
					if (m.getName().equals("hashCode")) {
						return Integer.valueOf(System.identityHashCode(p));
					}
					Object value = handler.apply(m, a);
					return value == null && m.getReturnType() == boolean.class ? Boolean.FALSE : value;
				});
	}
}
