/*
 * Builds an Eclipse extension registry from two contributions, lets the launcher's trackers read
 * it and publishes two bundles to the DNA core, once for all tests. Each test then opens a desktop
 * session on an entry through a proxy channel. It sends synchronize messages whose answer, written
 * to a shared writer, is parsed as one JSON object per CRLF-separated line. Lines are found by
 * their type number and eid; as the order check shows, type 0 opens an element's init and type 1
 * closes it. The style sheet test also calls the desktop-stylesheet service on the same channel.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.engine.services.SynchronizeUIService;
import com.cyvonia.dna.ui.launch.internal.IOAdapterFactoryEPTracker;
import com.cyvonia.dna.ui.launch.internal.UIServiceEPTracker;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.adapter.desktop.service.DefaultService;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The desktop protocol (uiType desktop): the adapter factory that the
 * bundle's plugin.xml declares renders an entry's widget tree, built with
 * the toolkit, to JSON lines through the synchronize service: a header, the
 * init messages of the tree, then the update of a property that a client
 * action changed; the style sheets a display applies, named in the header
 * and served to the client by the desktop-stylesheet service.
 */
class DesktopProtocolTest {

	/** a composite with a grid layout, a label, a button that changes it and a list of three */
	public static class DemoEntry implements UIEntry {
		/**
		 * Static so that the tests, which never hold the entry instance, reach the widgets of the
		 * last opened session. Each open of desktop-demo replaces them.
		 */
		static Composite panel;
		static Label label;
		static Button button;
		static List list;
		/**
		 * The eids of the three list items in creation order, so a test can send a selection by
		 * eids and expect indices 0, 1 and 2.
		 */
		static String[] items = new String[3];

		public void createUI(String[] params, Shell parent) {
			panel = new Composite(parent);
			panel.setLayout(new GridLayout(2));
			label = new Label(panel);
			// params[0] is "world", the one parameter open gives every container, so the text is
			// "hello world".
			label.setText("hello " + params[0]);
			button = new Button(panel);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					label.setText("clicked");
				}
			});
			list = new List(panel, 2);
			for (int i = 0; i < 3; i++) {
				items[i] = new ListItem(list).getUIElement().getEid();
			}
		}
	}

	/** an empty shell under the style sheet desk */
	public static class StyledEntry implements UIEntry {
		public void createUI(String[] params, Shell parent) {
			// "desk" is the id the header's stylesheets list must carry and the sheetId the
			// stylesheet service is asked with.
			parent.getDisplay().applyStyleSheet("desk");
		}
	}

	/**
	 * The master token the registry is created with. Each addContribution below passes the same
	 * object.
	 */
	static final Object TOKEN = new Object();

	/**
	 * A bundle whose classes come from the test class path. A request for
	 * ApplicationImpl.DESCRIPTOR is answered with the given descriptor file, so two bundles can
	 * have different descriptors from one class loader.
	 */
	private static BundleToken bundle(final String name, final String descriptor) {
		return new BundleToken() {
			public String getName() {
				return name;
			}

			@SuppressWarnings("unchecked")
			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				// asSubclass throws ClassCastException when the loaded class is not of the asked
				// type.
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			public URL findResource(String path) {
				return DesktopProtocolTest.class.getClassLoader()
						.getResource(ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : path);
			}
		};
	}

	/**
	 * The bundle's plugin.xml read by the launcher's trackers; the toolkit's
	 * bundle and the tests' bundle published to the DNA core.
	 */
	@BeforeAll
	static void startServer() throws Throwable {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		// The launcher's contribution declares the two extension points first, so the desktop
		// bundle's extensions, added next, have points to attach to.
		registry.addContribution(new ByteArrayInputStream(("<plugin><extension-point id=\"adapterFactorys\" name=\"a\"/>"
				+ "<extension-point id=\"uiservices\" name=\"u\"/></plugin>").getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.launch"), false, "launch", null, TOKEN);
		// The desktop bundle's plugin.xml is read from beside its compiled classes, at the code
		// source of DesktopUIAdapterFactory.
		URL classes = DesktopUIAdapterFactory.class.getProtectionDomain().getCodeSource().getLocation();
		registry.addContribution(new URL(classes, "plugin.xml").openStream(),
				ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.wt.adapter.desktop"), false, "desktop",
				null, TOKEN);
		// The trackers turn the registry's extensions into registered factories and services. The
		// first test relies on them, since it finds desktop-default in ServiceRegistry.
		new IOAdapterFactoryEPTracker(registry);
		new UIServiceEPTracker(registry);
		// Resources of bundle desktop.test come from the test class path under desktop-test, and
		// other bundles get null. Every plugin version is 1.0.0.
		EngineTools.registerPluginResourceProvider("desktop-test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "desktop.test".equals(bundle)
						? DesktopProtocolTest.class.getClassLoader().getResource("desktop-test" + path)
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
				bundle("desktop.test", "desktop-test/dna.xml")));
	}

	private Session session;

	private SituationSPI situation;

	private DisplayContainer container;

	/**
	 * The request parameters the channel answers from: content holds the synchronize message, and
	 * sheetId the sheet asked of the stylesheet service.
	 */
	private final Map<String, String> parameters = new HashMap<String, String>();

	/**
	 * Everything the services write lands here through writer. Each request empties it first, so
	 * it holds one answer at a time.
	 */
	private final StringWriter out = new StringWriter();

	private final PrintWriter writer = new PrintWriter(out);

	private UIChannel channel;

	/** a desktop client's session on the entry, and its channel */
	private void open(String entry) throws Throwable {
		// Each test gets a new session and context; close disposes both after the test.
		session = AppUtil.getDefaultApp().newSession(null, null);
		situation = (SituationSPI) session.newContext(true);
		container = new DisplayContainer(session, entry, new String[] { "world" }, "zh_CN");
		// A client descriptor whose getUIType answers desktop. Every other method answers null,
		// which a method returning a primitive cannot take: such a call would throw
		// NullPointerException.
		ClientDescriptor desktop = (ClientDescriptor) Proxy.newProxyInstance(ClientDescriptor.class.getClassLoader(),
				new Class<?>[] { ClientDescriptor.class },
				(proxy, method, args) -> "getUIType".equals(method.getName()) ? "desktop" : null);
		// Answers the session's objects and parameters by method name. trySetGzipContent answers
		// false, and any method not listed answers null.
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
						return desktop;
					case "getRequestContent":
						return parameters.get("content");
					case "getParameter":
						return parameters.get(args[0]);
					case "getWriter":
						return writer;
					case "trySetGzipContent":
						return false;
					default:
						return null;
					}
				});
		// Installed as this thread's current channel. close removes it before disposing the
		// context and session.
		Channel.currentChannelHolder.set(channel);
	}

	@AfterEach
	void close() {
		Channel.currentChannelHolder.remove();
		situation.dispose();
		session.dispose(0);
	}

	/** one synchronize request, its answer as JSON lines */
	private java.util.List<JSONObject> synchronize(String content) throws Throwable {
		out.getBuffer().setLength(0);
		parameters.put("content", content);
		SynchronizeUIService.INSTANCE.handle(channel);
		// The PrintWriter can hold text back, so it is flushed before out is read.
		writer.flush();
		java.util.List<JSONObject> lines = new ArrayList<JSONObject>();
		// An empty answer splits into one empty string, which new JSONObject rejects with a
		// JSONException.
		for (String line : out.toString().split("\r\n")) {
			lines.add(new JSONObject(line));
		}
		return lines;
	}

	/**
	 * The first line whose type and eid both match. Lines without a type read as -1 and never
	 * match, and null means no line matched.
	 */
	private static JSONObject message(java.util.List<JSONObject> lines, int type, Object eid) {
		for (JSONObject line : lines) {
			if (line.optInt("type", -1) == type && eid.equals(line.opt("eid"))) {
				return line;
			}
		}
		return null;
	}

	/**
	 * An init round (message-type 0) that sends only a screen width as client info.
	 */
	private static final String INIT = "{\"message-type\":0,\"client-info\":{\"screen-width\":1024}}";

	@Test
	void widgetTreeGoesOutAsInitMessagesThenAChangedPropertyAsAnUpdate() throws Throwable {
		assertTrue(ServiceRegistry.getService("desktop-default") instanceof DefaultService);
		open("desktop-demo");
		java.util.List<JSONObject> init = synchronize(INIT);
		// The header is the first line and carries the validation code.
		assertTrue(init.get(0).has("validation-code"), init.get(0).toString());
		String panelEid = DemoEntry.panel.getUIElement().getEid();
		String labelEid = DemoEntry.label.getUIElement().getEid();
		String buttonEid = DemoEntry.button.getUIElement().getEid();
		JSONObject panel = message(init, 0, panelEid);
		JSONObject label = message(init, 0, labelEid);
		assertNotNull(label, init.toString());
		assertEquals(panelEid, label.getString("parent-eid"));
		assertEquals("LabelElement", label.getString("etype"));
		assertEquals("hello world", label.getJSONObject("init").getString("text"));
		assertEquals(panelEid, message(init, 0, buttonEid).getString("parent-eid"));
		// the layout goes out in the desktop's own form, written by the adapter as value convertor
		JSONObject layout = panel.getJSONObject("init").getJSONObject("layout");
		assertEquals(2, layout.getInt("lt"));
		assertEquals(2, layout.getInt("n"));
		// a child's init ends inside its parent's
		assertTrue(init.indexOf(message(init, 1, labelEid)) < init.indexOf(message(init, 1, panelEid)));
		assertTrue(init.get(init.size() - 1).has("actions"));

		// Only an action, no property change. The listener sets the label's text to "clicked",
		// which must come back as a type 2 update and not as a new init.
		java.util.List<JSONObject> update = synchronize("{\"message-type\":1,\"update-info\":{\"actions\":[{\"eid\":\""
				+ buttonEid + "\",\"name\":\"input_action_event\"}]}}");
		JSONObject changed = message(update, 2, labelEid);
		assertNotNull(changed, update.toString());
		assertEquals("clicked", changed.getJSONObject("update").getString("text"));
		assertNotNull(message(update, 3, labelEid));
		assertNull(message(update, 0, labelEid));
	}

	/** the selection a desktop client sends for a list: eids, all (-1) or none */
	@Test
	void clientSelectionOfAListReachesTheList() throws Throwable {
		open("desktop-demo");
		synchronize(INIT);
		// Selection by eids: items 0 and 2, joined by a comma, must read back as indices {0, 2}.
		String selection = DemoEntry.items[0] + "," + DemoEntry.items[2];
		String update = "{\"message-type\":1,\"update-info\":{\"update-uielements\":{\""
				+ DemoEntry.list.getUIElement().getEid() + "\":{\"selection_model\":\"%s\"}}}}";
		synchronize(String.format(update, selection));
		assertArrayEquals(new int[] { 0, 2 }, selected());
		// "-1" selects every item, giving {0, 1, 2}, and an empty string clears the selection,
		// giving an empty array.
		synchronize(String.format(update, "-1"));
		assertArrayEquals(new int[] { 0, 1, 2 }, selected());
		synchronize(String.format(update, ""));
		assertArrayEquals(new int[0], selected());
	}

	/** the list's selection, read in the container as its UI thread may */
	private int[] selected() {
		// The list is read with the container made active and deactivated in finally, so a failing
		// read still leaves it inactive.
		container.active(false);
		try {
			return DemoEntry.list.getSelectionIndices();
		} finally {
			container.deactive();
		}
	}

	@Test
	void appliedStyleSheetIsNamedInTheHeaderAndServedAsDefines() throws Throwable {
		open("desktop-styled");
		// Only desk is applied, so the header must list exactly one sheet, with its id and a
		// version.
		JSONArray sheets = synchronize(INIT).get(0).getJSONArray("stylesheets");
		assertEquals(1, sheets.length());
		assertEquals("desk", sheets.getJSONObject(0).getString("id"));
		assertTrue(sheets.getJSONObject(0).has("version"));

		out.getBuffer().setLength(0);
		// The same channel serves the stylesheet request, with sheetId naming the sheet. The
		// answer is parsed as one JSON array rather than as lines.
		parameters.put("sheetId", "desk");
		ServiceRegistry.getService("desktop-stylesheet").handle(channel);
		writer.flush();
		JSONArray defines = new JSONArray(out.toString());
		// The expected values of the first define, warn for Button with foreground 0x00ff00, must
		// match the desk sheet that desktop.test provides.
		JSONObject warn = defines.getJSONObject(0);
		assertEquals("warn", warn.getString("i"));
		assertEquals(1, warn.getInt("p"));
		assertEquals("Button", warn.getJSONArray("et").getString(0));
		JSONObject foreground = warn.getJSONArray("v").getJSONObject(0);
		assertEquals("foreground", foreground.getString("i"));
		assertEquals(0, foreground.getInt("p"));
		assertEquals(0x00ff00, foreground.getInt("v"));
	}
}
