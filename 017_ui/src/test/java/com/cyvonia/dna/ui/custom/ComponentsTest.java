/*
 * Checks several custom components inside an entry that is opened fresh for each test. Setup
 * registers a resource provider and publishes the toolkit bundle and the test bundle, but only on
 * the first run in this JVM. It then creates a session and a situation, installs a proxy channel
 * that returns that situation as its context, and opens the "custom-demo" entry. Components are
 * built on that entry's main shell. Teardown deactivates the container, clears the channel and
 * disposes the situation and then the session.
 */
package com.cyvonia.dna.ui.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.custom.combo.DatePicker;
import com.cyvonia.dna.ui.common.DataObject;
import com.cyvonia.dna.ui.custom.configure.ConfigurePage;
import com.cyvonia.dna.ui.custom.configure.DataEditorInstanceDefaultIniter;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.PropertyDescriptor;
import com.cyvonia.dna.ui.custom.configure.SimpleConfigureObject;
import com.cyvonia.dna.ui.custom.configure.editors.CheckboxGroupSelector;
import com.cyvonia.dna.ui.custom.configure.editors.ComplexSelector;
import com.cyvonia.dna.ui.custom.configure.editors.RadioGroupSelector;
import com.cyvonia.dna.ui.custom.configure.editors.StringEditor;
import com.cyvonia.dna.ui.custom.pageframe.PageFrameLauncher;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.provider.ListSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.ScrolledPanel;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.Window;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Components (S14) in an open entry: the date picker keeps its date as an
 * id and refuses one past its maximum; the complex selector's panel moves
 * the chosen source items into its target list through messages of its
 * own situation; a popup page frame's OK hands the page to the page data
 * handler, then the frame's dispose message closes its window; the
 * configure page edits the values of its data object.
 */
class ComponentsTest {

	public static class EmptyEntry implements UIEntry {
		public void createUI(String[] params, Shell parent) {
		}
	}

	/**
	 * A page holding a single label with fixed text.
	 */
	public static class DemoPage extends Page {
		public DemoPage(Composite parent) {
			super(parent);
			new Label(this).setText("page data");
		}
	}

	/**
	 * Set on the first setup, so the provider registration and the bundle publication are not
	 * repeated for later tests.
	 */
	private static boolean published;

	/**
	 * Classes are loaded with Class.forName from the test class path; asSubclass throws if the
	 * class is not of the requested type. findResource answers only the descriptor path and gives
	 * null for any other resource.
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
		// The location is the directory or jar the owner class was loaded from.
		String location = owner.getProtectionDomain().getCodeSource().getLocation().getPath();
		// Of all dna.xml files on the class path, the one whose URL path contains that location is
		// the descriptor of the owner's bundle. If none matches, setup fails with
		// IllegalStateException.
		for (URL url : Collections.list(ComponentsTest.class.getClassLoader().getResources("dna.xml"))) {
			if (url.getPath().contains(location)) {
				return url;
			}
		}
		throw new IllegalStateException("no dna.xml in " + location);
	}

	private Session session;
	private SituationSPI situation;
	private DisplayContainer container;
	private Shell shell;

	@BeforeEach
	void open() throws Throwable {
		if (!published) {
			published = true;
			// the bundle's resources (its client scripts) on the class path, as the IDE's provider finds them
			EngineTools.registerPluginResourceProvider("test", new IPluginResourceProvider() {
				// Only the "com.cyvonia.dna.ui.custom" bundle resolves. A leading "/" is dropped
				// because class loader resource names have none.
				public URL getResource(String bundle, String path) {
					return "com.cyvonia.dna.ui.custom".equals(bundle)
							? ComponentsTest.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path)
							: null;
				}

				public String getPluginVersion(String pluginId) {
					return "1.0.0";
				}

				public String getInfoDefineDefaultText(String name) {
					return null;
				}
			});
			// The toolkit bundle gets the dna.xml that sits next to UIEntry, and the "custom.test"
			// bundle gets custom-test/dna.xml from the test resources.
			ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", descriptor(UIEntry.class)),
					bundle("custom.test", ComponentsTest.class.getClassLoader().getResource("custom-test/dna.xml"))));
		}
		session = AppUtil.getDefaultApp().newSession(null, null);
		situation = (SituationSPI) session.newContext(true);
		// The proxy answers getContext with this test's situation and returns null for every other
		// method. Installing it as the current channel lets code running during the test find that
		// situation.
		Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(), new Class<?>[] { Channel.class },
				(proxy, method, args) -> "getContext".equals(method.getName()) ? situation : null);
		Channel.currentChannelHolder.set(channel);
		// The entry opens as on its first synchronize: the container is created for "custom-demo"
		// with no arguments and the zh_CN locale, then init, client info, activation and finally
		// createMain, in that order.
		container = new DisplayContainer(session, "custom-demo", new String[0], "zh_CN");
		container.init();
		container.initClientInfo(new JSONObject("{\"screen-width\":1024}"));
		container.active(true);
		container.createMain();
		shell = container.getDisplay().getMainShell();
	}

	@AfterEach
	void close() {
		// The thread-local channel is removed before the situation is disposed, so a later test on
		// this thread never sees a disposed context.
		container.deactive();
		Channel.currentChannelHolder.remove();
		situation.dispose();
		session.dispose(0);
	}

	@Test
	void datePickerKeepsItsDateAsIdAndRefusesOnePastItsMaximum() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		DatePicker picker = new DatePicker(shell);
		// The leap day 2024-02-29 is shown as "2024-02-29" and read back as an equal Date.
		picker.setDate(day.parse("2024-02-29"));
		assertEquals("2024-02-29", picker.getText());
		assertEquals(day.parse("2024-02-29"), picker.getDate());
		picker.setMaxDate(day.parse("2024-03-01"));
		// With the maximum at 2024-03-01, the next day is rejected with IllegalArgumentException;
		// setting null then clears the date.
		assertThrows(IllegalArgumentException.class, () -> picker.setDate(day.parse("2024-03-02")));
		picker.setDate(null);
		assertNull(picker.getDate());
	}

	@Test
	void configurePageEditsTheValuesOfItsDataObject() {
		// The tags are stored in the comma-terminated form "a,c,", and size holds a single option
		// value.
		DataObject data = new DataObject("{\"name\":\"box\",\"size\":\"M\",\"tags\":\"a,c,\"}");
		Option[] sizes = { new Option("small", "S"), new Option("medium", "M"), new Option("large", "L") };
		Option[] tags = { new Option("new", "a"), new Option("hot", "b"), new Option("sale", "c") };
		ConfigurePage page = new ConfigurePage(shell, new SimpleConfigureObject(new PropertyDescriptor[] {
				new PropertyDescriptor("name", "Name", new StringEditor()),
				new PropertyDescriptor("size", "Size", new RadioGroupSelector(sizes)),
				new PropertyDescriptor("tags", "Tags", new CheckboxGroupSelector(tags)) }, data));
		// Before any edit, the result reflects the data object's own values.
		assertEquals("M", page.getConfigureResult().getString("size"));
		((Button) find(page, "L")).setSelection(true);
		((Button) find(page, "M")).setSelection(false);
		((Button) find(page, "b")).setSelection(true);
		// The radio "M" was cleared by hand, so only "L" is selected. The tags read back in option
		// order, a, b, c, not in the order they were checked, and the untouched name keeps "box".
		DataObject result = page.getConfigureResult();
		assertEquals("box", result.getString("name"));
		assertEquals("L", result.getString("size"));
		assertEquals("a,b,c,", result.getString("tags"));
	}

	/**
	 * Depth-first search for the control whose ID equals the given one, returning the first match
	 * in child order or null. For a ScrolledPanel, only its inner composite is searched.
	 */
	private static Control find(Control control, String id) {
		if (id.equals(control.getID())) {
			return control;
		}
		if (control instanceof ScrolledPanel) {
			return find(((ScrolledPanel) control).getComposite(), id);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Control found = find(child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void popupPageFrameHandsItsPageToTheHandlerOnOkThenCloses() {
		java.util.List<Object> handled = new java.util.ArrayList<Object>();
		// The handler records every context handed to it. The frame's buttons are then found by
		// the IDs "256" and "512", the decimal forms of the two flags passed here.
		Window window = PageFrameLauncher.openWindow(shell, 0, 0x100 | 0x200, "custom-demo-page", context -> handled.add(context));
		assertTrue(find(window, "512").isEnabled());
		// Sending the client's action event to button "256" must call the handler exactly once and
		// dispose the window.
		find(window, "256").getUIElement().processAction("input_action_event", new EventActionValue());
		assertEquals(1, handled.size());
		assertTrue(window.isDisposed());
	}

	/**
	 * Follows child indexes from the given control; each step must land on a Composite, or the
	 * cast fails.
	 */
	private static Control child(Control control, int... path) {
		for (int index : path) {
			control = ((Composite) control).getChildren()[index];
		}
		return control;
	}

	@Test
	void complexSelectorMovesChosenItemsIntoItsTarget() {
		ListSourceAdapter fruits = new ListSourceAdapter() {
			public Object[] getElements(Object input) {
				// Element ids are the first two letters of each name: apple gives "ap", pear "pe"
				// and plum "pl".
				return new String[] { "apple", "pear", "plum" };
			}

			public String getText(Object element) {
				return (String) element;
			}

			public String getElementId(Object element) {
				return ((String) element).substring(0, 2);
			}

			public Object getElementById(String id) {
				return null;
			}
		};
		ComplexSelector selector = new ComplexSelector(fruits, null, new Point(300, 200), "all", "chosen");
		// The editor starts with the value "plum`pl", so the target already holds plum before
		// anything is moved.
		IDataEditorInstance editor = selector.createInstance(shell, new DataEditorInstanceDefaultIniter("fruits", "plum`pl"));
		// The selector's panel is expected to be the shell's first child. Inside it, path 0, 1, 0
		// leads to the source column, then its content composite, then the source list.
		Composite panel = (Composite) shell.getChildren()[0];
		List source = (List) child(panel, 0, 1, 0);
		// Selects apple and pear, the first two source items.
		source.select(new int[] { 0, 1 });
		// Path 1, 0 is the ">" button: apple and pear are appended after plum, giving
		// "plum`pl^apple`ap^pear`pe".
		child(panel, 1, 0).getUIElement().processAction("input_action_event", new EventActionValue());
		assertEquals("plum`pl^apple`ap^pear`pe", editor.getValue());
		// Path 1, 2 is the "<<" button, which broadcasts operation 3 to clear the target, so the
		// value becomes "".
		child(panel, 1, 2).getUIElement().processAction("input_action_event", new EventActionValue());
		assertEquals("", editor.getValue());
	}
}
