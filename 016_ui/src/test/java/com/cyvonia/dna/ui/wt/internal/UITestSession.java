package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.wt.UIEntry;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * A DNA session of the core with its situation as the current channel's
 * context, as HttpChannelServer sets them up for a request, and the entries
 * published to UIEntryFactory as a bundle's descriptor would.
 */
final class UITestSession {

	private static UIEntryFactory factory;

	final Session session = AppUtil.getDefaultApp().newSession(null, null);

	final SituationSPI situation = (SituationSPI) session.newContext(true);

	DisplayContainer container;

	UITestSession() {
		Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(),
				new Class<?>[] { Channel.class },
				(proxy, method, args) -> "getContext".equals(method.getName()) ? situation : null);
		Channel.currentChannelHolder.set(channel);
	}

	static synchronized void publishEntry(String name, Class<? extends UIEntry> entryClass) throws Throwable {
		if (factory == null) {
			Constructor<UIEntryFactory> c = UIEntryFactory.class.getDeclaredConstructor();
			c.setAccessible(true);
			factory = c.newInstance();
		}
		String xml = "<entry name='" + name + "' class='" + entryClass.getName() + "'/>";
		factory.gather(new SXElementBuilder().build(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.firstChild("entry"), new BundleToken() {
					public String getName() {
						return "test.bundle";
					}

					@SuppressWarnings("unchecked")
					public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
						return (Class<T>) Class.forName(className).asSubclass(type);
					}

					public URL findResource(String path) {
						return null;
					}
				}, null);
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
