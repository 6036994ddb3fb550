package com.cyvonia.dna.ui.robot.runtime.engine;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/**
 * The robot runtime's bundle and a tested bundle (test-bundle/dna.xml)
 * published to the DNA core once, their resources found on the class path
 * (the runtime's page resources among the test data);
 * a channel carrying one request to a service, as HttpChannelServer hands it.
 */
final class RobotTestBundles {

	private static boolean published;

	static synchronized void publish() throws Throwable {
		if (published) {
			return;
		}
		published = true;
		EngineTools.registerPluginResourceProvider("robot-test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "test.bundle".equals(bundle) || "com.cyvonia.dna.ui.robot.runtime".equals(bundle)
						? RobotTestBundles.class.getClassLoader().getResource(path.substring(1))
						: null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		ApplicationImpl.getInstance().publishBundles(
				Arrays.asList(bundle("com.cyvonia.dna.ui.robot.runtime", "dna.xml"), bundle("test.bundle", "test-bundle/dna.xml")));
	}

	private static BundleToken bundle(final String name, final String descriptor) {
		return new BundleToken() {
			public String getName() {
				return name;
			}

			@SuppressWarnings("unchecked")
			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			public URL findResource(String path) {
				return RobotTestBundles.class.getClassLoader().getResource(
						ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : path);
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
