package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The toolkit's bundle and the tests' bundle (test-bundle/dna.xml) published to
 * the DNA core once, their resources found on the class path as the IDE's
 * resource provider would; a session of the core with its situation as the
 * current channel's context, as HttpChannelServer sets them up for a request.
 */
final class UITestSession {

	public static class EmptyEntry implements UIEntry {
		public void createUI(String[] params, Shell parent) {
		}
	}

	private static boolean published;

	static synchronized void publishBundles() throws Throwable {
		if (published) {
			return;
		}
		published = true;
		EngineTools.registerPluginResourceProvider("test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "com.cyvonia.dna.ui.wt".equals(bundle) || "test.bundle".equals(bundle)
						? UITestSession.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path)
						: null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", "dna.xml"),
				bundle("test.bundle", "test-bundle/dna.xml")));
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
				return UITestSession.class.getClassLoader().getResource(
						ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : path);
			}
		};
	}

	final Session session;

	final SituationSPI situation;

	DisplayContainer container;

	UITestSession() throws Throwable {
		publishBundles();
		session = AppUtil.getDefaultApp().newSession(null, null);
		situation = (SituationSPI) session.newContext(true);
		Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(),
				new Class<?>[] { Channel.class },
				(proxy, method, args) -> "getContext".equals(method.getName()) ? situation : null);
		Channel.currentChannelHolder.set(channel);
	}

	/**
	 * The first synchronize of an entry: the container inits, takes the
	 * client info and creates the entry's UI on the UI thread.
	 */
	DisplayContainer open(String entry, String... args) throws Throwable {
		container = new DisplayContainer(session, entry, args, "zh_CN");
		container.init();
		container.initClientInfo(new JSONObject("{\"screen-width\":1024}"));
		container.active(true);
		container.createMain();
		return container;
	}

	void close() {
		if (container != null) {
			container.deactive();
		}
		Channel.currentChannelHolder.remove();
		situation.dispose();
		session.dispose(0);
	}
}
