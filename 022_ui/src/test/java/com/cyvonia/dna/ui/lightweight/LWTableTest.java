/*
 * Runs a UI entry with a lightweight table, a lightweight tree and a button through the
 * synchronize service, once as a desktop client and once as browser2, using proxy channels and
 * descriptors. The first request renders the entry; for browser2 the main shell's page is fetched
 * next. A last request fires the button's action. The captured outputs are checked for which rows
 * and tree nodes were sent.
 */
package com.cyvonia.dna.ui.lightweight;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactoryRegistry;
import com.cyvonia.dna.ui.engine.services.SynchronizeUIService;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.lightweight2.Activator;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeHtmlRenderService;
import com.cyvonia.dna.ui.wt.adapter.desktop.DesktopUIAdapterFactory;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.provider.TableSourceAdapter;
import com.cyvonia.dna.ui.wt.provider.TreeSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The lightweight table (S13): its rows, given by a table source, go to the
 * client as the table's item contents; a row added later goes out as an
 * insert denotation of the table's update, not as the whole table again; a
 * lightweight tree goes out with its root, its children not yet expanded.
 */
class LWTableTest {

	/** a two-column table of fruits, a button that adds one, a tree */
	public static class TableEntry implements UIEntry {
		/**
		 * Static so that synchronize can reach the button's element id after the entry has built
		 * it.
		 */
		static LWTable table;
		static LWTree tree;
		static Button add;

		public void createUI(String[] params, Shell parent) {
			table = new LWTable(parent, 0);
			table.setColumns(new TableColumn[] { new TableColumn("no", 0), new TableColumn("fruit", 0) });
			// Rows are arrays of number and fruit, and a row's id is row plus its number, so
			// plum's row gets row3.
			table.setSource(new TableSourceAdapter() {
				public Object[] getElements(Object input) {
					return (Object[]) input;
				}

				public String getText(Object element) {
					return getColumnText(element, 1);
				}

				public String getColumnText(Object element, int column) {
					return ((String[]) element)[column];
				}

				public ImageDescriptor getColumnImage(Object element, int column) {
					return null;
				}

				public String getElementId(Object element) {
					return "row" + ((String[]) element)[0];
				}

				public Object getElementById(String id) {
					return null;
				}
			});
			table.setInput(new Object[] { new String[] { "1", "apple" }, new String[] { "2", "pear" } });
			tree = new LWTree(parent, 0);
			tree.setSource(new TreeSourceAdapter() {
				public Object[] getElements(Object input) {
					return new Object[] { "orchard" };
				}

				public Object[] getChildren(Object element) {
					return new Object[] { "orchard/apple" };
				}

				// Only orchard has children, and they are not fetched before expansion, so the
				// first render has orchard but not orchard/apple.
				public boolean hasChildren(Object element) {
					return "orchard".equals(element);
				}

				public Object getParent(Object element) {
					return null;
				}

				public String getText(Object element) {
					return (String) element;
				}

				public String getElementId(Object element) {
					return (String) element;
				}

				public Object getElementById(String id) {
					return id;
				}
			});
			tree.setInput(null);
			add = new Button(parent);
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The tests expect this row in the update as row3 with plum, without resending
					// apple.
					table.add((Object) new String[] { "3", "plum" });
				}
			});
		}
	}

	/**
	 * Bundle token whose only resource is the given descriptor; any other path gives null.
	 */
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

	/** the dna.xml of the bundle that holds the class */
	private static URL descriptor(Class<?> owner) throws Exception {
		// Path of the jar or folder holding the class; the dna.xml whose URL contains this path
		// belongs to that bundle.
		String location = owner.getProtectionDomain().getCodeSource().getLocation().getPath();
		for (URL url : Collections.list(LWTableTest.class.getClassLoader().getResources("dna.xml"))) {
			if (url.getPath().contains(location)) {
				return url;
			}
		}
		throw new IllegalStateException("no dna.xml in " + location);
	}

	@BeforeAll
	static void publish() throws Throwable {
		// Both adapter factories are registered because the tests synchronize both desktop and
		// browser2 clients.
		IOAdapterFactoryRegistry.register(DesktopUIAdapterFactory.INSTANCE);
		IOAdapterFactoryRegistry.register(BrowserUIAdapterFactory.INSTANCE);
		new Activator().start(null);
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", descriptor(UIEntry.class)),
				bundle("lw.test", LWTableTest.class.getClassLoader().getResource("lw-test/dna.xml"))));
	}

	@Test
	void rowsGoOutWithTheTableThenAnAddedRowAsAnInsert() throws Throwable {
		String[] out = synchronize("desktop", null);
		assertTrue(out[0].contains("apple") && out[0].contains("pear"), out[0]);
		assertTrue(out[0].contains("orchard") && !out[0].contains("orchard/apple"), out[0]);
		assertTrue(out[1].contains("plum") && out[1].contains("row3"), out[1]);
		assertTrue(!out[1].contains("apple"), out[1]);
	}

	@Test
	void browserGetsTheRowsInTheTablesHtmlThenTheAddedRowInItsUpdate() throws Throwable {
		String[] out = synchronize("browser2", "chrome");
		// For browser2 the initial rows are looked for in the main shell's page, out[2]; the added
		// row is still expected in the update.
		assertTrue(out[2].contains("apple") && out[2].contains("pear"), out[2]);
		assertTrue(out[1].contains("plum") && out[1].contains("row3"), out[1]);
		assertTrue(!out[1].contains("apple"), out[1]);
	}

	/** init, update after the add button's action, and (browser2) the main shell's page */
	private String[] synchronize(String uiType, String browser) throws Throwable {
		// Slot 0 holds the init response, slot 1 the update after the action, and slot 2 the
		// browser2 page, which stays null for desktop.
		String[] result = new String[3];
		Session session = AppUtil.getDefaultApp().newSession(null, null);
		SituationSPI situation = (SituationSPI) session.newContext(true);
		DisplayContainer container = new DisplayContainer(session, "lw-demo", new String[0], "zh_CN");
		// The descriptor proxy answers only getUIType; every other method returns null.
		ClientDescriptor desktop = (ClientDescriptor) Proxy.newProxyInstance(ClientDescriptor.class.getClassLoader(),
				new Class<?>[] { ClientDescriptor.class },
				(proxy, method, args) -> "getUIType".equals(method.getName()) ? uiType : null);
		// One-element arrays let the lambdas below see values the method changes between requests.
		String[] request = new String[1];
		String[] eid = new String[1];
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// The channel proxy answers with this session, context, container, descriptor, writer and
		// the current request; eid is the only parameter it knows.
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
					case "getParameter":
						return "eid".equals(args[0]) ? eid[0] : null;
					case "getWriter":
						return writer;
					case "trySetGzipContent":
						return false;
					default:
						return null;
					}
				});
		// The channel is set for this thread; the finally block removes it and disposes the
		// session even if a request fails.
		Channel.currentChannelHolder.set(channel);
		try {
			// message-type 0 carries the client info; browser type and version are added only when
			// a browser is given.
			request[0] = "{\"message-type\":0,\"client-info\":{\"screen-width\":1024"
					+ (browser == null ? "" : ",\"browser-type\":\"" + browser + "\",\"browser-version\":\"60\"") + "}}";
			SynchronizeUIService.INSTANCE.handle(channel);
			result[0] = out.toString();
			if (browser != null) {
				// The writer is cleared so that each slot holds exactly one response.
				out.getBuffer().setLength(0);
				eid[0] = container.getDisplay().getMainShell().getUIElement().getEid();
				IframeHtmlRenderService.INSTANCE.handle(channel);
				result[2] = out.toString();
			}

			out.getBuffer().setLength(0);
			// message-type 1 sends an input_action_event to the add button's element, which runs
			// its listener and adds the plum row.
			request[0] = "{\"message-type\":1,\"update-info\":{\"actions\":[{\"eid\":\""
					+ TableEntry.add.getUIElement().getEid() + "\",\"name\":\"input_action_event\"}]}}";
			SynchronizeUIService.INSTANCE.handle(channel);
			result[1] = out.toString();
			return result;
		} finally {
			Channel.currentChannelHolder.remove();
			session.dispose(0);
		}
	}
}
