/*
 * Writes a distributed.xml of SSO type with a self SSO node, a three-node cluster with a user
 * rule, and three single nodes whose rules differ in priority. Each node points either at a live
 * JDK HttpServer that records polling bodies or at a released port where nothing listens. Two test
 * bundles publish descriptors from the class-path root and from test-rules/. The test waits for
 * polling to mark the last node available, then checks dispatch order, skipping of down nodes, and
 * the failure for a user who matches no rule.
 */
package com.cyvonia.dna.dist.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.dist.DistributeException;
import com.cyvonia.dna.dist.dispatch.DispatchRule;
import com.cyvonia.dna.dist.polling.NodePollingTask;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C9: distributed.xml read into the topology, rule classes gathered from the
 * bundles' descriptors, nodes polled, users dispatched by rule priority and
 * round robin within a cluster.
 */
class DistributedFactoryTest {

	/** matches the user names of its list */
	public static class UserRule extends DispatchRule {
		public UserRule(String template, String value, int priority) {
			super(template, value, priority);
		}

		@Override
		public boolean matches(Context ctx, String userName) {
			// A plain membership test on the inherited values, so the user name must equal a list
			// entry exactly.
			return this.values.contains(userName);
		}
	}

	static final class TestBundle implements BundleToken {
		private final String prefix;

		TestBundle(String prefix) {
			this.prefix = prefix;
		}

		public String getName() {
			return this.prefix;
		}

		public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) Class.forName(className).asSubclass(type);
			return c;
		}

		public URL findResource(String path) {
			// Resources are looked up under the prefix, so the two bundles see different
			// descriptor files from the same loader.
			return getClass().getClassLoader().getResource(this.prefix + path);
		}
	}

	@Test
	void dispatchesByPriorityAndInTurnsToAvailableNodes(@TempDir File root) throws Throwable {
		List<String> polled = new ArrayList<String>();
		HttpServer node = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Records each request body and answers 200 with no body; the list is guarded because
		// server threads add to it while the test thread reads it.
		node.createContext("/dna_core/rrsi", exchange -> {
			synchronized (polled) {
				polled.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		node.start();
		int closed;
		// Bound and then released, so connections to this port are refused and the nodes placed on
		// it poll as unavailable.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		int up = node.getAddress().getPort();
		try {
			System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.getPath());
			File dist = new File(root, "work/dist");
			dist.mkdirs();
			// n3 and s2 sit on the closed port; s2 carries the highest priority for its user, and
			// s3 uses a rule template named "other".
			Files.write(new File(dist, "distributed.xml").toPath(), ("<distributed type=\"sso\" enable=\"true\">"
					+ "<sso id=\"sso\" title=\"SSO\" self=\"true\"/>"
					+ "<cluster title=\"c1\">"
					+ "<node id=\"n1\" host=\"127.0.0.1\" port=\"" + up + "\"/>"
					+ "<node id=\"n2\" host=\"127.0.0.1\" port=\"" + up + "\"/>"
					+ "<node id=\"n3\" host=\"127.0.0.1\" port=\"" + closed + "\"/>"
					+ "<dispatch_rule template=\"users\" priority=\"1\"><![CDATA[alice,bob]]></dispatch_rule>"
					+ "</cluster>"
					+ "<node id=\"s1\" host=\"127.0.0.1\" port=\"" + up + "\" title=\"one\">"
					+ "<dispatch_rule template=\"users\" priority=\"5\"><![CDATA[alice]]></dispatch_rule></node>"
					+ "<node id=\"s2\" host=\"127.0.0.1\" port=\"" + closed + "\" title=\"down\">"
					+ "<dispatch_rule template=\"users\" priority=\"9\"><![CDATA[alice]]></dispatch_rule></node>"
					+ "<node id=\"s3\" host=\"127.0.0.1\" port=\"" + up + "\" title=\"unknown rule\">"
					+ "<dispatch_rule template=\"other\" priority=\"20\"><![CDATA[alice]]></dispatch_rule></node>"
					+ "</distributed>").getBytes(StandardCharsets.UTF_8));

			// Publishing happens after the root and the file are in place, because it reads the
			// topology from them.
			ApplicationImpl.getInstance().publishBundles(List.of(new TestBundle(""), new TestBundle("test-rules/")));
			DistributedFacade facade = DistributedFactory.getFacade();
			assertTrue(facade.isSsoType() && facade.isAutoDispatch());
			// the self flag is only on the SSO node
			assertNull(facade.getSelfNode());
			// getAllNodes keeps document order: the SSO node, then the cluster's nodes, then the
			// single nodes.
			assertEquals(List.of("sso", "n1", "n2", "n3", "s1", "s2", "s3"), ids(facade.getAllNodes()));

			List<Node> nodes = facade.getAllNodes();
			long end = System.currentTimeMillis() + 10000;
			// the first poll has passed every node once it reaches the last one (s3, up)
			while (!facade.isNodeAvailable(nodes.get(6))) {
				assertTrue(System.currentTimeMillis() < end, "no poll");
				Thread.sleep(100);
			}
			synchronized (polled) {
				// The first polling request body is the NodePollingTask class name.
				assertEquals(NodePollingTask.class.getName(), polled.get(0));
			}
			// Index 3 is n3, on the closed port.
			assertFalse(facade.isNodeAvailable(nodes.get(3)));

			// s3's rule loses despite its priority of 20, as the single-node check shows, so a
			// template with no known rule class takes no part. The context is disposed in finally.
			ContextSPI ctx = AppUtil.getDefaultApp().getSystemSession().newContext(false);
			try {
				// bob: only the cluster's rule; its available nodes in turns, n3 skipped
				assertEquals(List.of("n1", "n2", "n1", "n2"), ids(List.of(facade.getAutoDispatchNode(ctx, "bob"),
						facade.getAutoDispatchNode(ctx, "bob"), facade.getAutoDispatchNode(ctx, "bob"),
						facade.getAutoDispatchNode(ctx, "bob"))));
				// alice: s2 has the highest priority but is down
				assertEquals("s1", id(facade.getAutoDispatchNode(ctx, "alice")));
				// A user that no rule lists gets no node, and DistributeException is thrown.
				assertThrows(DistributeException.class, () -> facade.getAutoDispatchNode(ctx, "carol"));
			} finally {
				ctx.dispose();
			}
		} finally {
			// Stops the polled server at once, with no grace delay.
			node.stop(0);
		}
	}

	private static List<String> ids(List<Node> nodes) {
		List<String> ids = new ArrayList<String>();
		for (Node node : nodes) {
			ids.add(id(node));
		}
		return ids;
	}

	private static String id(Node node) {
		// Takes the text before '@' in Node.toString's id@url form.
		return node.toString().substring(0, node.toString().indexOf('@'));
	}
}
