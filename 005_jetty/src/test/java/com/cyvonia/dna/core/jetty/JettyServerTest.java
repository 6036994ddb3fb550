/*
 * Publishes a ping service into the core application singleton and writes a dna-server.xml that
 * names a free port. It then starts the bundle's Activator against a dynamic-proxy BundleContext,
 * whose getService hands back a real ApplicationLauncherImpl and whose registerService captures
 * the HttpService that the bundle registers. Through that HttpService the test adds a servlet,
 * checks how paths split and the 404 answer, and sends tasks through a reliable remote invoker.
 * The .blockservice marker under work/ switches ordinary servlets to 503 while the remote entry
 * keeps working. After stop, the registration must have been withdrawn and the port closed; the
 * system properties set here stay for the rest of the JVM.
 */
package com.cyvonia.dna.core.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.impl.ApplicationLauncherImpl;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.http.HttpService;
import org.junit.jupiter.api.io.TempDir;

/**
 * C1: the core launches the application on the embedded Jetty, which listens
 * on the port of dna-server.xml on loopback and hands requests to the core's
 * dispatcher; with the service blocker on, the marker file blocks all but the
 * core's remote entries.
 */
class JettyServerTest {

	/**
	 * Static, so that the test can read what the handler instances created by the application have
	 * counted; the count is shared across the whole JVM.
	 */
	static final AtomicInteger pings = new AtomicInteger();

	static class Ping extends SimpleTask {
	}

	/**
	 * No handler is published for this task, so sending it remotely fails with IOException.
	 */
	static class Unhandled extends SimpleTask {
	}

	static class PingService extends Service {
		PingService() {
			super("ping");
		}

		@Publish
		class PingHandler extends SimpleTaskMethodHandler<Ping> {
			PingHandler() {
				// The inner handler is bound to its enclosing service instance.
				super(PingService.this);
			}

			@Override
			protected void handle(Context context, Ping task) {
				pings.incrementAndGet();
			}
		}
	}

	@Test
	void servesThroughTheDispatcherOnLoopback(@TempDir File root) throws Throwable {
		File work = new File(root, "work");
		work.mkdirs();
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Files.write(new File(work, "dna-server.xml").toPath(),
				("<dna><http><listen port=\"" + port + "\"/></http></dna>").getBytes(StandardCharsets.UTF_8));
		// These properties must be set before the launcher starts: the root path, the service
		// blocker switch and the entry-blocker delay.
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.getPath());
		System.setProperty("com.cyvonia.dna.core.enable-service-blocker", "true");
		System.setProperty("com.cyvonia.dna.ui.entry-blocker-delay", "1");
		// Published before the bundle starts, so the dispatcher can serve Ping from the first
		// request.
		ApplicationImpl.getInstance().publish(PingService.class);

		ApplicationLauncherImpl launcher = new ApplicationLauncherImpl();
		// One-element arrays let the proxy lambdas pass the captured HttpService and the
		// unregister flag out to the test.
		HttpService[] http = new HttpService[1];
		boolean[] unregistered = new boolean[1];
		// A reference that answers null, false or 0 to everything; only its identity is used.
		ServiceReference<?> reference = proxy(ServiceReference.class, (m, a) -> null);
		// getServiceReferences yields the single reference and getService returns the launcher for
		// any reference. registerService records its service argument and hands back a
		// registration whose unregister call is remembered; every other method answers null, false
		// or 0.
		BundleContext context = proxy(BundleContext.class, (m, a) -> {
			switch (m.getName()) {
			case "getServiceReferences":
				return new ServiceReference<?>[] { reference };
			case "getService":
				return launcher;
			case "registerService":
				// In registerService the service object is the second argument.
				http[0] = (HttpService) a[1];
				return proxy(ServiceRegistration.class, (m2, a2) -> {
					unregistered[0] |= m2.getName().equals("unregister");
					return null;
				});
			default:
				return null;
			}
		});
		String base = "http://127.0.0.1:" + port;
		// the bundle starts: its tracker finds the core's launcher, which launches a JettyServer
		Activator activator = new Activator();
		// The HttpService must be registered by the time start returns, otherwise the next
		// statement fails on a null http[0].
		activator.start(context);
		try {
			http[0].registerServlet("/hello", new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
					// Echoes "servletPath|pathInfo" so that the test can see how the path was
					// split.
					resp.getWriter().print(req.getServletPath() + "|" + req.getPathInfo());
				}
			}, null, null);
			// /hello/world splits into the servlet path /hello and the path info /world.
			assertEquals("200 /hello|/world", get(base + "/hello/world"));
			assertEquals(404, code(base + "/nothing"));

			// The invoker targets the server root. Ping is handled before handle returns, as the
			// count check right after shows.
			ReliableRemoteServiceInvoker invoker = AppUtil.getDefaultApp().getSystemSession().newContext(false)
					.newReliableRemoteServiceInvoker(new URL(base + "/"));
			invoker.handle(new Ping());
			assertEquals(1, pings.get());
			assertThrows(IOException.class, () -> invoker.handle(new Unhandled()));

			File marker = new File(work, ".blockservice");
			marker.createNewFile();
			// Polls rather than checking once, because the blocker only notices the marker after
			// some delay.
			waitFor(base + "/hello/world", 503);
			// Remote task calls still pass while ordinary entries are blocked, so the count
			// reaches 2.
			invoker.handle(new Ping());
			assertEquals(2, pings.get());
			marker.delete();
			waitFor(base + "/hello/world", 200);
		} finally {
			// In finally, so the server is stopped even when an assertion fails.
			activator.stop(context);
		}
		assertTrue(unregistered[0], "the HTTP service is withdrawn");
		// Once stopped, nothing listens on the port, so the connection is refused instead of
		// returning a status.
		assertThrows(ConnectException.class, () -> code(base + "/hello/world"));
	}

	/** an implementation answering null, false or 0 where the handler gives null; equal only to itself */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<?> type, java.util.function.BiFunction<Method, Object[], Object> handler) {
		// equals and hashCode are answered by identity, so each proxy equals only itself and works
		// as a hash key; every other call goes to the handler.
		return (T) Proxy.newProxyInstance(JettyServerTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (m.getName().equals("equals")) {
				return Boolean.valueOf(p == a[0]);
			}
			if (m.getName().equals("hashCode")) {
				return Integer.valueOf(System.identityHashCode(p));
			}
			Object value = handler.apply(m, a);
			// A null return for a primitive boolean or int would make the proxy throw, so false
			// and 0 are returned instead; other primitive types are not covered.
			if (value == null && m.getReturnType() == boolean.class) {
				return Boolean.FALSE;
			}
			if (value == null && m.getReturnType() == int.class) {
				return Integer.valueOf(0);
			}
			return value;
		});
	}

	/**
	 * Polls every 100 ms and fails after 10 s if the status has not reached the expected code.
	 */
	private static void waitFor(String url, int code) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (code(url) != code) {
			assertTrue(System.currentTimeMillis() < end, "no " + code);
			Thread.sleep(100);
		}
	}

	/**
	 * getResponseCode returns 4xx and 5xx codes without throwing, but throws ConnectException when
	 * nothing is listening, which the final check relies on.
	 */
	private static int code(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	/**
	 * getInputStream throws on an error status, so this only returns for successful responses, as
	 * "code body".
	 */
	private static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			c.disconnect();
		}
	}
}
