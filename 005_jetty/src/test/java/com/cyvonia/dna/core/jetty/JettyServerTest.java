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
import com.cyvonia.dna.core.spi.application.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import org.junit.jupiter.api.io.TempDir;

/**
 * C1: the core launches the application on the embedded Jetty, which listens
 * on the port of dna-server.xml on loopback and hands requests to the core's
 * dispatcher; with the service blocker on, the marker file blocks all but the
 * core's remote entries.
 */
class JettyServerTest {

	static final AtomicInteger pings = new AtomicInteger();

	static class Ping extends SimpleTask {
	}

	static class Unhandled extends SimpleTask {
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
				pings.incrementAndGet();
			}
		}
	}

	@Test
	void servesThroughTheDispatcherOnLoopback(@TempDir File root) throws Throwable {
		File work = new File(root, "work");
		work.mkdirs();
		Files.write(new File(work, "dna-server.xml").toPath(),
				"<dna><http><listen port=\"0\"/></http></dna>".getBytes(StandardCharsets.UTF_8));
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.getPath());
		System.setProperty("com.cyvonia.dna.core.enable-service-blocker", "true");
		System.setProperty("com.cyvonia.dna.ui.entry-blocker-delay", "1");
		ApplicationImpl.getInstance().publish(PingService.class);

		ApplicationLauncherImpl launcher = new ApplicationLauncherImpl();
		JettyServer jetty = new JettyServer();
		Application app = launcher.launch(jetty);
		String base = "http://127.0.0.1:" + jetty.getPort();
		try {
			jetty.getDispatcher().registerServlet("/hello", new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
					resp.getWriter().print(req.getServletPath() + "|" + req.getPathInfo());
				}
			}, null, null);
			assertEquals("200 /hello|/world", get(base + "/hello/world"));
			assertEquals(404, code(base + "/nothing"));

			ReliableRemoteServiceInvoker invoker = app.getSystemSession().newContext(false)
					.newReliableRemoteServiceInvoker(new URL(base + "/"));
			invoker.handle(new Ping());
			assertEquals(1, pings.get());
			assertThrows(IOException.class, () -> invoker.handle(new Unhandled()));

			File marker = new File(work, ".blockservice");
			marker.createNewFile();
			waitFor(base + "/hello/world", 503);
			invoker.handle(new Ping());
			assertEquals(2, pings.get());
			marker.delete();
			waitFor(base + "/hello/world", 200);
		} finally {
			launcher.shutdown(app);
		}
		assertThrows(ConnectException.class, () -> code(base + "/hello/world"));
	}

	private static void waitFor(String url, int code) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (code(url) != code) {
			assertTrue(System.currentTimeMillis() < end, "no " + code);
			Thread.sleep(100);
		}
	}

	private static int code(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	private static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			c.disconnect();
		}
	}
}
