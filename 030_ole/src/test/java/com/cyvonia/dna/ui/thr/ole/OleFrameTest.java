/*
 * Publishes the toolkit, the OLE bundle and a test bundle once for the class, then drives the
 * frame services through a proxy UI channel whose request content, parameters and output live in
 * the test's fields. open builds a session, a situation and a display container for ole-demo, and
 * sends a type 0 synchronise message naming the browser. After that, OleEntry.frame is expected to
 * hold the frame, whose element id becomes the eid parameter. handle empties the output before
 * each call, so it returns only that service's answer.
 */
package com.cyvonia.dna.ui.thr.ole;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactoryRegistry;
import com.cyvonia.dna.ui.engine.services.SynchronizeUIService;
import com.cyvonia.dna.ui.thr.ole.services.OleFrameInitService;
import com.cyvonia.dna.ui.thr.ole.services.OleFrameService;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The ActiveX frame (S16): the "oleframe" service renders the frame's
 * &lt;object&gt; page for the client's browser, "oleframe-init" marks it
 * initialised, and the invokes queued then go to the browser with the next
 * update.
 */
class OleFrameTest {

	/**
	 * Expected verbatim in the CLASSID attribute of the rendered object tag.
	 */
	static final String CLSID = "0002E559-0000-0000-C000-000000000046";

	/** an ActiveX frame that calls the control once it is initialised */
	public static class OleEntry implements UIEntry {
		/**
		 * Static so the test can read the frame the entry built; each createUI call replaces it.
		 */
		static OleFrame frame;

		public void createUI(String[] params, Shell parent) {
			frame = new OleFrame(parent, ThrOleDescriptor.createOleDescriptor("/ocx/demo.cab", CLSID));
			frame.addWidgetListener(new WidgetAdapter() {
				@Override
				public void widgetInited(WidgetEvent e) {
					// Runs only once the frame reports it is initialised; the apostrophe and the
					// number let the test check how arguments are escaped on the way out.
					frame.invoke("Navigate", new Variant[] { new Variant("a'b"), new Variant(3) });
				}
			});
		}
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
				// Any path other than the descriptor is looked up on the test's own class path.
				return ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor
						: OleFrameTest.class.getClassLoader().getResource(path);
			}
		};
	}

	/** the dna.xml of the bundle that holds the class */
	private static URL descriptor(Class<?> owner) throws Exception {
		// Chooses, among every dna.xml on the class path, the one whose URL path contains the
		// class's code-source location, for example the one inside the jar or classes directory
		// the class came from. The first match wins.
		String location = owner.getProtectionDomain().getCodeSource().getLocation().getPath();
		for (URL url : Collections.list(OleFrameTest.class.getClassLoader().getResources("dna.xml"))) {
			if (url.getPath().contains(location)) {
				return url;
			}
		}
		throw new IllegalStateException("no dna.xml in " + location);
	}

	@BeforeAll
	static void publish() throws Throwable {
		// Runs once before all tests, registering the browser adapter factory before the bundles
		// are published.
		IOAdapterFactoryRegistry.register(BrowserUIAdapterFactory.INSTANCE);
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", descriptor(UIEntry.class)),
				bundle("com.cyvonia.dna.ui.thr.ole", descriptor(OleFrame.class)),
				bundle("ole.test", OleFrameTest.class.getClassLoader().getResource("ole-test/dna.xml"))));
	}

	private Session session;
	private DisplayContainer container;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final StringWriter out = new StringWriter();
	/**
	 * A one-element array lets the channel's lambda read whatever content the test assigns later.
	 */
	private final String[] request = new String[1];
	private UIChannel channel;

	private String handle(UIService service) throws Throwable {
		out.getBuffer().setLength(0);
		service.handle(channel);
		return out.toString();
	}

	private void open(String browser) throws Throwable {
		session = AppUtil.getDefaultApp().newSession(null, null);
		SituationSPI situation = (SituationSPI) session.newContext(true);
		container = new DisplayContainer(session, "ole-demo", new String[0], "zh_CN");
		// Answers browser2 for getUIType and null for every other method.
		ClientDescriptor browser2 = (ClientDescriptor) Proxy.newProxyInstance(ClientDescriptor.class.getClassLoader(),
				new Class<?>[] { ClientDescriptor.class },
				(proxy, method, args) -> "getUIType".equals(method.getName()) ? "browser2" : null);
		PrintWriter writer = new PrintWriter(out);
		channel = (UIChannel) Proxy.newProxyInstance(UIChannel.class.getClassLoader(),
				new Class<?>[] { UIChannel.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getContext":
						return situation;
					case "getSession":
						return session;
					case "getUIContainer":
						return container;
					case "getClientDescriptor":
						return browser2;
					case "getRequestContent":
						return request[0];
					case "getParameter":
						return parameters.get(args[0]);
					case "getWriter":
						return writer;
					// Answers false explicitly instead of the default null.
					case "trySetGzipContent":
						return false;
					default:
						return null;
					}
				});
		// Bound to the current thread so code that looks up the current channel finds this proxy;
		// close removes it.
		Channel.currentChannelHolder.set(channel);
		request[0] = "{\"message-type\":0,\"client-info\":{\"screen-width\":1024,\"browser-type\":\"" + browser
				+ "\",\"browser-version\":8}}";
		handle(SynchronizeUIService.INSTANCE);
		parameters.put("eid", OleEntry.frame.getUIElement().getEid());
	}

	@AfterEach
	void close() {
		// Cleared before disposal so a later test on this thread never sees a stale channel.
		Channel.currentChannelHolder.remove();
		session.dispose(0);
	}

	@Test
	void objectPageThenInvokesQueuedOnInitGoOutWithTheNextUpdate() throws Throwable {
		open("ie");
		parameters.put("isWebBrowser", "true");
		String page = handle(OleFrameService.INSTANCE);
		assertTrue(page.contains("<object id=\"OleFrame\"") && page.contains("CLASSID=\"clsid:" + CLSID + "\"")
				&& page.contains("codebase=\"/ocx/demo.cab\""), page);
		assertTrue(page.contains("notifyInited(window.objectEl.object == null)"), page);

		handle(OleFrameInitService.INSTANCE);
		assertTrue(OleEntry.frame.inited());
		// A type 1 update with no actions still carries the invokes queued since the last answer.
		request[0] = "{\"message-type\":1,\"update-info\":{\"actions\":[]}}";
		String update = handle(SynchronizeUIService.INSTANCE);
		assertTrue(update.contains("ole-invokes") && update.contains("Navigate"), update);
		// The args travel inside a JSON string, hence the escaped quotes; the apostrophe is
		// HTML-escaped as &#39; and the number stays unquoted.
		assertTrue(update.contains("\\\"args\\\":[\\\"a&#39;b\\\",3]"), update);
	}

	@Test
	void firefoxGetsTheHostPluginsEmbedForAControlItSupports() throws Throwable {
		open("firefox");
		String page = handle(OleFrameService.INSTANCE);
		// The firefox client gets an embed tag and signals readiness through window.status, in
		// place of the object tag's notifyInited call.
		assertTrue(page.contains("<embed id=\"OleFrame\""), page);
		assertTrue(page.contains("window.status = 'oleinited'"), page);
	}
}
