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
		static LWTable table;
		static LWTree tree;
		static Button add;

		public void createUI(String[] params, Shell parent) {
			table = new LWTable(parent, 0);
			table.setColumns(new TableColumn[] { new TableColumn("no", 0), new TableColumn("fruit", 0) });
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
					table.add((Object) new String[] { "3", "plum" });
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
				return ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : null;
			}
		};
	}

	/** the dna.xml of the bundle that holds the class */
	private static URL descriptor(Class<?> owner) throws Exception {
		String location = owner.getProtectionDomain().getCodeSource().getLocation().getPath();
		for (URL url : Collections.list(LWTableTest.class.getClassLoader().getResources("dna.xml"))) {
			if (url.getPath().contains(location)) {
				return url;
			}
		}
		throw new IllegalStateException("no dna.xml in " + location);
	}

	@Test
	void rowsGoOutWithTheTableThenAnAddedRowAsAnInsert() throws Throwable {
		IOAdapterFactoryRegistry.register(DesktopUIAdapterFactory.INSTANCE);
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", descriptor(UIEntry.class)),
				bundle("lw.test", LWTableTest.class.getClassLoader().getResource("lw-test/dna.xml"))));
		Session session = AppUtil.getDefaultApp().newSession(null, null);
		SituationSPI situation = (SituationSPI) session.newContext(true);
		DisplayContainer container = new DisplayContainer(session, "lw-demo", new String[0], "zh_CN");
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
			String init = out.toString();
			assertTrue(init.contains("apple") && init.contains("pear"), init);
			assertTrue(init.contains("orchard") && !init.contains("orchard/apple"), init);

			out.getBuffer().setLength(0);
			request[0] = "{\"message-type\":1,\"update-info\":{\"actions\":[{\"eid\":\""
					+ TableEntry.add.getUIElement().getEid() + "\",\"name\":\"input_action_event\"}]}}";
			SynchronizeUIService.INSTANCE.handle(channel);
			String update = out.toString();
			assertTrue(update.contains("plum") && update.contains("row3"), update);
			assertTrue(!update.contains("apple"), update);
		} finally {
			Channel.currentChannelHolder.remove();
			session.dispose(0);
		}
	}
}
