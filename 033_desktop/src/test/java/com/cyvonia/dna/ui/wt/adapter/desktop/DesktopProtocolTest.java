package com.cyvonia.dna.ui.wt.adapter.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The desktop protocol (uiType desktop): the adapter factory that the
 * bundle's plugin.xml declares renders an entry's widget tree, built with
 * the toolkit, to JSON lines through the synchronize service: a header, the
 * init messages of the tree, then the update of a property that a client
 * action changed.
 */
class DesktopProtocolTest {

	/** a composite with a grid layout, a label and a button that changes it */
	public static class DemoEntry implements UIEntry {
		static Composite panel;
		static Label label;
		static Button button;

		public void createUI(String[] params, Shell parent) {
			panel = new Composite(parent);
			panel.setLayout(new GridLayout(2));
			label = new Label(panel);
			label.setText("hello " + params[0]);
			button = new Button(panel);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					label.setText("clicked");
				}
			});
		}
	}

	static final Object TOKEN = new Object();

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
				return DesktopProtocolTest.class.getClassLoader()
						.getResource(ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : path);
			}
		};
	}

	private static void declareExtensions() throws Exception {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		registry.addContribution(new ByteArrayInputStream(("<plugin><extension-point id=\"adapterFactorys\" name=\"a\"/>"
				+ "<extension-point id=\"uiservices\" name=\"u\"/></plugin>").getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.launch"), false, "launch", null, TOKEN);
		URL classes = DesktopUIAdapterFactory.class.getProtectionDomain().getCodeSource().getLocation();
		registry.addContribution(new URL(classes, "plugin.xml").openStream(),
				ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.wt.adapter.desktop"), false, "desktop",
				null, TOKEN);
		new IOAdapterFactoryEPTracker(registry);
		new UIServiceEPTracker(registry);
	}

	private static List<JSONObject> lines(String response) {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (String line : response.split("\r\n")) {
			lines.add(new JSONObject(line));
		}
		return lines;
	}

	private static JSONObject message(List<JSONObject> lines, int type, Object eid) {
		for (JSONObject line : lines) {
			if (line.optInt("type", -1) == type && eid.equals(line.opt("eid"))) {
				return line;
			}
		}
		return null;
	}

	@Test
	void widgetTreeGoesOutAsInitMessagesThenAChangedPropertyAsAnUpdate() throws Throwable {
		declareExtensions();
		assertTrue(ServiceRegistry.getService("desktop-default") instanceof DefaultService);
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", "dna.xml"),
				bundle("desktop.test", "desktop-test/dna.xml")));
		Session session = AppUtil.getDefaultApp().newSession(null, null);
		SituationSPI situation = (SituationSPI) session.newContext(true);
		DisplayContainer container = new DisplayContainer(session, "desktop-demo", new String[] { "world" }, "zh_CN");
		ClientDescriptor desktop = (ClientDescriptor) Proxy.newProxyInstance(ClientDescriptor.class.getClassLoader(),
				new Class<?>[] { ClientDescriptor.class },
				(proxy, method, args) -> "getUIType".equals(method.getName()) ? "desktop" : null);
		String[] request = new String[1];
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		UIChannel channel = (UIChannel) Proxy.newProxyInstance(UIChannel.class.getClassLoader(),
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
						return request[0];
					case "getWriter":
						return writer;
					case "trySetGzipContent":
						return false;
					default:
						return null;
					}
				});
		Channel.currentChannelHolder.set(channel);
		try {
			request[0] = "{\"message-type\":0,\"client-info\":{\"screen-width\":1024}}";
			SynchronizeUIService.INSTANCE.handle(channel);
			writer.flush();
			List<JSONObject> init = lines(out.toString());
			assertTrue(init.get(0).has("validation-code"), init.get(0).toString());
			String panelEid = DemoEntry.panel.getUIElement().getEid();
			String labelEid = DemoEntry.label.getUIElement().getEid();
			JSONObject panel = message(init, 0, panelEid);
			JSONObject label = message(init, 0, labelEid);
			assertNotNull(label, out.toString());
			assertEquals(panelEid, label.getString("parent-eid"));
			assertEquals("LabelElement", label.getString("etype"));
			assertEquals("hello world", label.getJSONObject("init").getString("text"));
			assertEquals(DemoEntry.button.getUIElement().getEid(), message(init, 0, DemoEntry.button.getUIElement().getEid()).getString("eid"));
			// the layout goes out in the desktop's own form, written by the adapter as value convertor
			JSONObject layout = panel.getJSONObject("init").getJSONObject("layout");
			assertEquals(2, layout.getInt("lt"));
			assertEquals(2, layout.getInt("n"));
			// a child's init ends inside its parent's
			assertTrue(init.indexOf(message(init, 1, labelEid)) < init.indexOf(message(init, 1, panelEid)));
			assertTrue(init.get(init.size() - 1).has("actions"));

			out.getBuffer().setLength(0);
			request[0] = "{\"message-type\":1,\"update-info\":{\"actions\":[{\"eid\":\""
					+ DemoEntry.button.getUIElement().getEid() + "\",\"name\":\"input_action_event\"}]}}";
			SynchronizeUIService.INSTANCE.handle(channel);
			writer.flush();
			List<JSONObject> update = lines(out.toString());
			JSONObject changed = message(update, 2, labelEid);
			assertNotNull(changed, out.toString());
			assertEquals("clicked", changed.getJSONObject("update").getString("text"));
			assertNotNull(message(update, 3, labelEid));
			assertFalse(out.toString().contains("\"type\":0"), out.toString());
		} finally {
			
			Channel.currentChannelHolder.remove();
			situation.dispose();
			session.dispose(0);
		}
	}
}
