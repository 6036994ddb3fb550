/*
 * Test fixture that sets up, at most once, the bundles, services, adapter factory and client
 * descriptor the browser client needs, then gives each instance a core session, a context and a
 * proxy channel whose text, bytes and gzip content the tests can read. publishBundles must run
 * before any session is made; the constructor calls it and then binds a channel to the current
 * thread, which close removes again. DemoEntry and TestResourceProvider are the entry and client
 * resources used by the tests.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactory;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactoryRegistry;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ControlResourceProvider;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.services.ImageService;
import com.cyvonia.dna.ui.wt.internal.services.RichTextHtmlService;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.Text;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The toolkit's bundle, this adapter's bundle and the tests' bundle published
 * to the DNA core once, the adapter factory and client descriptor created from
 * plugin.xml as the launch bundle's trackers do; a session of the core and a
 * channel of a request to it, as HttpChannelServer sets them up.
 */
final class BrowserTestSession {

	/**
	 * Name of this adapter's bundle, used both as the published bundle name and as a key in the
	 * resource provider.
	 */
	public static final String BUNDLE = "com.cyvonia.dna.ui.wt.adapter.browser2";

	/** the entry the tests open: a label, a text and a button that changes the label */
	public static class DemoEntry implements UIEntry {
		/**
		 * Static so tests can reach the widgets built by the last createUI; each createUI call
		 * replaces all three.
		 */
		static Label label;
		static Text text;
		static Button button;

		public void createUI(String[] params, Shell parent) {
			label = new Label(parent);
			// params must hold at least one element, or this throws
			// ArrayIndexOutOfBoundsException.
			label.setText("hello " + params[0]);
			text = new Text(parent);
			button = new Button(parent);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The text is read when the action fires, so the label shows whatever the text
					// holds at that moment.
					label.setText("clicked \"" + text.getText() + "\"");
				}
			});
		}
	}

	/** client resources of a control, read from the tests' bundle */
	public static class TestResourceProvider implements ControlResourceProvider {
		public TextFileDescriptor[] getEngineJSFiles() {
			// Both descriptors name the "test.browser" bundle, which the registered resource
			// provider maps to the test class loader.
			return new TextFileDescriptor[] { TextFileDescriptor.getDescriptor("test.browser", "/browser-test-res/engine.js") };
		}

		public TextFileDescriptor[] getWidgetJSFiles() {
			return null;
		}

		public TextFileDescriptor[] getWidgetCSSFiles(String themeName) {
			return new TextFileDescriptor[] { TextFileDescriptor.getDescriptor("test.browser", "/browser-test-res/widget.css") };
		}

		public TextFileDescriptor[] getAdapterJSFiles() {
			return null;
		}

		public ImageDescriptor getImageDescriptor(String name, String themeName) {
			return null;
		}

		public int getOrder() {
			return 100;
		}
	}

	static ClientDescriptor descriptor;

	static synchronized void publishBundles() throws Throwable {
		// descriptor doubles as the done flag; synchronized keeps two threads from publishing at
		// once. It is set only when plugin.xml has an application extension, so without one the
		// whole setup would run again on each call.
		if (descriptor != null) {
			return;
		}
		final ClassLoader loader = BrowserTestSession.class.getClassLoader();
		// Each bundle gets a loader limited to its own code source, so getResource("dna.xml")
		// finds that bundle's descriptor and not another one earlier on the class path.
		final ClassLoader wt = bundleLoader(DisplayContainer.class);
		final ClassLoader browser = bundleLoader(BrowserUIAdapterFactory.class);
		EngineTools.registerPluginResourceProvider("test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				// ClassLoader.getResource takes names without a leading slash, so one is stripped.
				String p = path.startsWith("/") ? path.substring(1) : path;
				// Any bundle name other than these three gives null.
				return "com.cyvonia.dna.ui.wt".equals(bundle) ? wt.getResource(p)
						: BUNDLE.equals(bundle) ? browser.getResource(p)
								: "test.browser".equals(bundle) ? loader.getResource(p) : null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		// A dna.xml that cannot be found gives a null URL, and that token's findResource then
		// returns null.
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", wt.getResource("dna.xml")),
				bundle(BUNDLE, browser.getResource("dna.xml")),
				bundle("test.browser", loader.getResource("browser-test-bundle/dna.xml"))));
		// the toolkit's services that the launch bundle registers
		ServiceRegistry.register(ImageService.INSTANCE);
		ServiceRegistry.register(RichTextHtmlService.INSTANCE);
		// the extensions of plugin.xml, created as the launch bundle's trackers create them
		SXElement plugin = new SXElementBuilder().build(browser.getResource("plugin.xml").openStream()).firstChild();
		// Only the first child of each extension is read; extension points other than the two
		// below are skipped.
		for (SXElement extension : plugin.getChildren("extension")) {
			SXElement element = extension.firstChild();
			if ("com.cyvonia.dna.ui.launch.adapterFactorys".equals(extension.getAttribute("point"))) {
				// Class names come from plugin.xml and are loaded from this test's class path,
				// then built with their no-argument constructor.
				IOAdapterFactoryRegistry.register((IOAdapterFactory<?>) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance());
			} else if ("com.cyvonia.dna.ui.launch.application".equals(extension.getAttribute("point"))) {
				descriptor = (ClientDescriptor) Class.forName(element.getAttribute("clientDescriptor")).getDeclaredConstructor().newInstance();
				ClientDescriptorRegistry.register(descriptor);
			}
		}
	}

	/** the bundle's own resources (its dna.xml), not those of the bundles before it on the class path */
	private static ClassLoader bundleLoader(Class<?> bundleClass) {
		// A null parent leaves out the application class path, so lookups see only this one
		// location.
		return new URLClassLoader(new URL[] { bundleClass.getProtectionDomain().getCodeSource().getLocation() }, null);
	}

	private static BundleToken bundle(final String name, final URL descriptor) {
		return new BundleToken() {
			public String getName() {
				return name;
			}

			@SuppressWarnings("unchecked")
			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				// Every class comes from the test class path, not from the bundle; asSubclass
				// throws ClassCastException when the class is not a subtype of type.
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			public URL findResource(String path) {
				// Only the core descriptor path resolves; every other resource lookup on the token
				// finds nothing.
				return ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : null;
			}
		};
	}

	final Session session;

	final SituationSPI situation;

	DisplayContainer container;

	/**
	 * Receives the text written through every channel made by channel(), so output of successive
	 * requests accumulates until the buffer is cleared.
	 */
	final StringWriter out = new StringWriter();

	/**
	 * Binary output, such as image bytes, written through getOutputStream.
	 */
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/** parameters of the request; "content" is its body */
	final Map<String, String> request = new HashMap<String, String>();

	/** gzip content the channel took, or null where it takes none */
	byte[] gzip;

	/**
	 * While false, trySetGzipContent refuses the content and gzip keeps its previous value.
	 */
	boolean acceptsGzip;

	BrowserTestSession() throws Throwable {
		publishBundles();
		session = AppUtil.getDefaultApp().newSession(null, null);
		situation = (SituationSPI) session.newContext(true);
		// The channel is bound to the current thread only and is removed in close.
		Channel.currentChannelHolder.set(channel());
	}

	DisplayContainer container(String entry, String... args) throws Throwable {
		// Each call replaces the container that the channel reports through getUIContainer and
		// getEntryName.
		container = new DisplayContainer(session, entry, args, "zh_CN");
		return container;
	}

	/** the channel of one request: what it writes goes to {@link #out} */
	UIChannel channel() {
		final PrintWriter writer = new PrintWriter(out, true);
		return (UIChannel) Proxy.newProxyInstance(UIChannel.class.getClassLoader(), new Class<?>[] { UIChannel.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getContext":
						return situation;
					case "getSession":
						return session;
					case "getClientDescriptor":
						return descriptor;
					case "getUIContainer":
						return container;
					case "getEntryName":
						return container == null ? null : container.getEntryName();
					case "getWriter":
						return writer;
					case "getOutputStream":
						return bytes;
					case "getParameter":
						return request.get(args[0]);
					case "getRequestContent":
						return request.get("content");
					// Takes the bytes only when acceptsGzip is set, and tells the caller whether
					// it took them.
					case "trySetGzipContent":
						if (acceptsGzip) {
							gzip = (byte[]) args[0];
						}
						return acceptsGzip;
					// hashCode and equals are answered by identity; falling through to null would
					// throw NullPointerException for their primitive results.
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						return null;
					}
				});
	}

	void close() {
		// The container is deactivated only where DisplayContainer reports a valid thread;
		// elsewhere it is left as it is.
		if (container != null && DisplayContainer.isValidThread()) {
			container.deactive();
		}
		Channel.currentChannelHolder.remove();
		// The context is disposed before the session that created it.
		situation.dispose();
		session.dispose(0);
	}
}
