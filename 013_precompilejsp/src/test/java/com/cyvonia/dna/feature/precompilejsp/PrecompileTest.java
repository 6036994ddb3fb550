/*
 * Runs Activator.start against a loopback HTTP server that records each request as its method and
 * URI. A temp root holds work/dna-server.xml, which names that server's port. Proxies stand in for
 * OSGi: one bundle offers a plugin.xml and two JSP entries, another offers nothing, and a system
 * bundle's context reports the temp root as com.cyvonia.dna.rootpath. Truncated XML in the config
 * must make the start throw ConfigInoParseException.
 */
package com.cyvonia.dna.feature.precompilejsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyvonia.dna.feature.precompilejsp.activator.Activator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * C10: at start the activator finds the JSPs that bundles register under the
 * http registry and GETs each with ?jsp_precompile on the port of
 * dna-server.xml.
 */
class PrecompileTest {

	private static final String PLUGIN_XML = "<?xml version=\"1.0\"?><plugin>"
			+ "<extension point=\"org.eclipse.equinox.http.registry.servlets\">"
			+ "<servlet alias=\"/dna4jsp/*.jsp\" class=\"org.eclipse.equinox.jsp.jasper.registry.JSPFactory:/jsp\"/>"
			+ "</extension><extension point=\"other\"/></plugin>";

	@BeforeAll
	static void enable() {
		// Set once before both tests so that the PreCompileJsp.PLUGIN switch reads true when the
		// activator starts.
		System.setProperty(PreCompileJsp.PLUGIN, "true");
	}

	@Test
	void precompilesEveryJspOnTheConfiguredPort(@TempDir final File root)
			throws Exception {
		// The handler runs on server threads while the assertion reads on the test thread, which
		// is why the list is thread-safe.
		final List<String> got = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port, and that port is then written into
		// dna-server.xml.
		final HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			got.add(exchange.getRequestMethod() + " "
					+ exchange.getRequestURI());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			write(root, "<dna><http><listen port=\""
					+ server.getAddress().getPort() + "\"/></http></dna>");
			final File plugin = new File(root, "plugin.xml");
			Files.write(plugin.toPath(),
					PLUGIN_XML.getBytes(StandardCharsets.UTF_8));
			final Bundle jsps = bundle(plugin.toURI().toURL(), new URL[] {
					new URL("http://bundle/jsp/login.jsp"),
					new URL("http://bundle/jsp/sub/main.jsp") }, null);
			// A bundle with no plugin.xml and no entries; the exact expected list shows that it
			// causes no request.
			final Bundle none = bundle(null, null, null);
			// Every GET must finish before start returns, because the server stops right after
			// this and the list is checked only then.
			new Activator().start(context(root, jsps, none));
		} finally {
			server.stop(0);
		}
		assertEquals(List.of("GET /dna4jsp/login.jsp?jsp_precompile",
				"GET /dna4jsp/sub/main.jsp?jsp_precompile"), got);
	}

	@Test
	void unreadableServerConfigFailsTheStart(@TempDir final File root)
			throws Exception {
		write(root, "<dna><http>");
		assertThrows(ConfigInoParseException.class,
				() -> new Activator().start(context(root)));
	}

	/**
	 * Creates root/work if it does not exist and writes the given XML there as dna-server.xml.
	 */
	private static void write(final File root, final String xml)
			throws Exception {
		final File work = new File(root, "work");
		work.mkdirs();
		Files.write(new File(work, "dna-server.xml").toPath(),
				xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Bundle proxy: getResource answers only "/plugin.xml", and findEntries returns a fresh
	 * enumeration of the same URLs whatever its arguments, or null when no URLs were given. Every
	 * other call answers null.
	 */
	private static Bundle bundle(final URL pluginXml, final URL[] entries,
			final BundleContext context) {
		return (Bundle) Proxy.newProxyInstance(
				PrecompileTest.class.getClassLoader(),
				new Class<?>[] { Bundle.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getResource":
						return "/plugin.xml".equals(a[0]) ? pluginXml : null;
					case "findEntries":
						return entries == null ? null : Collections
								.enumeration(List.of(entries));
					case "getBundleContext":
						return context;
					default:
						return null;
					}
				});
	}

	/**
	 * The outer context answers getBundles with the given bundles and getBundle("System Bundle")
	 * with a bundle whose own context reports root's path for com.cyvonia.dna.rootpath; every
	 * other call answers null.
	 */
	private static BundleContext context(final File root,
			final Bundle... bundles) {
		final BundleContext system = (BundleContext) Proxy.newProxyInstance(
				PrecompileTest.class.getClassLoader(),
				new Class<?>[] { BundleContext.class },
				(p, m, a) -> "getProperty".equals(m.getName())
						&& "com.cyvonia.dna.rootpath".equals(a[0]) ? root
						.getPath() : null);
		final Bundle systemBundle = bundle(null, null, system);
		return (BundleContext) Proxy.newProxyInstance(
				PrecompileTest.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getBundle":
						return "System Bundle".equals(a[0]) ? systemBundle
								: null;
					case "getBundles":
						return bundles;
					default:
						return null;
					}
				});
	}
}
