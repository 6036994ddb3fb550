package com.cyvonia.dna.core.bridge.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyvonia.dna.core.http.Dispatcher;
import com.cyvonia.dna.core.http.NormalHttpServer;
import com.cyvonia.dna.core.impl.ApplicationLauncherImpl;
import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import javax.servlet.ServletContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * C2: in a servlet container the dispatcher servlet launches the application
 * once it is initialised and a launcher is there, hands every request to the
 * core's dispatcher, and shuts the application down when destroyed.
 */
class DispatcherServletTest {

	static int pings;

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
	void launchesOnceInitialisedAndServesThroughTheDispatcher() throws Throwable {
		ApplicationImpl.getInstance().publish(PingService.class);
		Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
				(p, m, a) -> null);
		Dispatcher dispatcher = new Dispatcher();
		DispatcherServlet servlet = new DispatcherServlet(dispatcher, new NormalHttpServer(bundle, dispatcher));
		ServletContext[] seen = new ServletContext[1];

		Server container = new Server();
		ServerConnector connector = new ServerConnector(container);
		connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		container.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = new ServletHolder(servlet);
		holder.setInitOrder(0);
		context.addServlet(holder, "/*");
		container.setHandler(context);
		container.start();
		try {
			URL root = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/");
			ReliableRemoteServiceInvoker invoker = new ReliableRemoteServiceInvoker(root);
			// no launcher yet: nothing is registered on the dispatcher
			assertEquals(404, code(new URL(root, "dna_core/rrsi")));

			servlet.setAppLauncher(new ApplicationLauncherImpl());
			dispatcher.registerServlet("/probe", new javax.servlet.http.HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void doGet(javax.servlet.http.HttpServletRequest req,
						javax.servlet.http.HttpServletResponse resp) {
					seen[0] = getServletContext();
					resp.setStatus(204);
				}
			}, null, null);
			assertEquals(204, code(new URL(root, "probe")));
			assertSame(context.getServletContext(), seen[0]);
			// the core's remote entry, registered at the launch
			invoker.handle(new Ping());
			assertEquals(1, pings);
		} finally {
			container.stop();
		}
		// destroyed: the application is shut down, the core's entry unregistered
		assertThrows(IllegalArgumentException.class, () -> dispatcher.unregister("/dna_core/rrsi"));
	}

	private static int code(URL url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}
}
