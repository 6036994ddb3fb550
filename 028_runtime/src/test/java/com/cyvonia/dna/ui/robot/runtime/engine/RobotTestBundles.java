package com.cyvonia.dna.ui.robot.runtime.engine;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ClientResourceService;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

/**
 * The toolkit's, the browser adapter's and the robot runtime's bundles and a
 * tested bundle (test-bundle/dna.xml) published to the DNA core once, their
 * resources found on the class path (the runtime's page resources among the
 * test data);
 * a channel carrying one request to a service, as HttpChannelServer hands it.
 */
final class RobotTestBundles {

	private static boolean published;

	static synchronized void publish() throws Throwable {
		if (published) {
			return;
		}
		published = true;
		final ClassLoader loader = RobotTestBundles.class.getClassLoader();
		final ClassLoader wt = bundleLoader(TextFileDescriptor.class);
		final ClassLoader browser = bundleLoader(ClientResourceService.class);
		final ClassLoader runtime = bundleLoader(RobotService.class);
		EngineTools.registerPluginResourceProvider("robot-test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				String p = path.substring(1);
				return "com.cyvonia.dna.ui.wt".equals(bundle) ? wt.getResource(p)
						: "com.cyvonia.dna.ui.wt.adapter.browser2".equals(bundle) ? browser.getResource(p)
								: "com.cyvonia.dna.ui.robot.runtime".equals(bundle) || "test.bundle".equals(bundle)
										? loader.getResource(p)
										: null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", wt.getResource("dna.xml")),
				bundle("com.cyvonia.dna.ui.wt.adapter.browser2", browser.getResource("dna.xml")),
				bundle("com.cyvonia.dna.ui.robot.runtime", runtime.getResource("dna.xml")),
				bundle("test.bundle", loader.getResource("test-bundle/dna.xml"))));
	}

	/** the bundle's own resources (its dna.xml), not those of the bundles before it on the class path */
	private static ClassLoader bundleLoader(Class<?> bundleClass) {
		return new URLClassLoader(new URL[] { bundleClass.getProtectionDomain().getCodeSource().getLocation() }, null);
	}

	private static BundleToken bundle(final String name, final URL descriptor) {
		return new BundleToken() {
			public String getName() {
				return name;
			}

			@SuppressWarnings("unchecked")
			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			public URL findResource(String path) {
				return ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : null;
			}
		};
	}

	/**
	 * One request: its parameters and content; what the service writes goes
	 * to text or bytes.
	 */
	static final class Request {
		final StringWriter text = new StringWriter();

		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		final Channel channel;

		Request(ContextSPI context, Map<String, String> parameters, String content) {
			PrintWriter writer = new PrintWriter(text, true);
			channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(), new Class<?>[] { Channel.class },
					(proxy, method, args) -> {
						switch (method.getName()) {
						case "getContext":
							return context;
						case "getParameter":
							return parameters.get(args[0]);
						case "getRequestContent":
							return content;
						case "getWriter":
							return writer;
						case "getOutputStream":
							return bytes;
						default:
							return null;
						}
					});
		}
	}
}
