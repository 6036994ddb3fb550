/*
 * Drives the desktop HttpDNAPlatform in-process. One static Equinox framework, with the platform
 * Activator started by hand, is shared by all tests, and PlatformConfig.ini and the servers folder
 * are removed from the working directory before each test. runClient queues the test steps on the
 * SWT display and then lets open() run the event loop until the steps dispose the shell; a failure
 * caught inside the loop is rethrown afterwards. find and bodyText walk the widget tree to read
 * what the UI shows. The invoker test points the client at a loopback HttpServer that records each
 * query and answers a fixed body with a status the test can switch.
 */
package com.cyvonia.dna.ui.platform.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.http.ui.DefaultPage;
import com.cyvonia.dna.ui.platform.http.ui.TopSite;
import com.cyvonia.dna.ui.platform.http.ui.TopSiteItem;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.platform.invoker.update.UpdateCheckServiceInvoker;
import com.cyvonia.dna.ui.platform.lib.ConfigManager;
import com.cyvonia.dna.ui.platform.lib.FileOperateUtil;
import com.cyvonia.dna.ui.platform.ui.config.MainConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.launch.Framework;

/**
 * The desktop client's jobs that run without a DNA server. The client starts
 * as RuntimeApplication starts it (in debug mode: no update check), the
 * platform bundle's activator runs in an Equinox framework, and files go to
 * the working directory (the install root outside OSGi).
 */
class DesktopClientTest {

	/**
	 * Shared across tests; startFramework starts it once so a bundle context exists before any
	 * client is created.
	 */
	private static Framework framework;
	private static com.cyvonia.dna.ui.platform.Activator activator;

	@BeforeAll
	static void startFramework() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// A fresh temporary storage area keeps framework state from earlier runs out of this one.
		config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
		framework = new EquinoxFactory().newFramework(config);
		framework.start();
		// The activator is started by hand with the framework's own context rather than installed
		// as a bundle.
		activator = new com.cyvonia.dna.ui.platform.Activator();
		activator.start(framework.getBundleContext());
	}

	@AfterAll
	static void stopFramework() throws Exception {
		// Stopped before the framework so its bundle context is still live.
		activator.stop(framework.getBundleContext());
		framework.stop();
	}

	@BeforeEach
	void cleanInstall() {
		// Both deletions run before every test so history, thumbnails and options saved by an
		// earlier test cannot leak in; delete just returns false when the file is absent.
		new File("PlatformConfig.ini").delete();
		new FileOperateUtil().delFolder("servers");
	}

	/**
	 * Test body run inside the client's event loop; it may throw checked exceptions so steps can
	 * call platform methods that declare them.
	 */
	interface Steps {
		void run(HttpDNAPlatform platform) throws Exception;
	}

	/** Starts the client as RuntimeApplication does, runs the steps in its event loop, then closes its window. */
	private static void runClient(final Steps steps) throws Throwable {
		final HttpDNAPlatform platform = new HttpDNAPlatform();
		// One-element array so the anonymous Runnable can hand a failure back to runClient, which
		// reads it after open() returns.
		final Throwable[] failure = new Throwable[1];
		// asyncExec only queues the steps; they run once open() starts dispatching events, after
		// the window exists.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					// Debug mode is set before the steps so no update check runs during them.
					platform.setDebugMode(true);
					steps.run(platform);
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					// Disposing the shell in finally ends the event loop even when a step fails,
					// so a failing test cannot hang in open().
					platform.getDNAPlatformUI().getShell().dispose();
				}
			}
		});
		// Returns once the shell has been disposed by the steps' finally block; only then is
		// failure[0] checked.
		platform.open();
		if (failure[0] != null)
			throw failure[0];
	}

	private static UIToolBar toolBar(HttpDNAPlatform platform) {
		return ((HttpPlatformUI) platform.getDNAPlatformUI()).getToolBar();
	}

	/**
	 * Depth-first, pre-order search that includes the control itself, so get(0) is the first match
	 * in child order.
	 */
	private static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(find(child, type));
		return found;
	}

	/**
	 * All Label texts come before all Text texts, each followed by a newline, so callers can check
	 * only for containment, not for order across the two kinds.
	 */
	private static String bodyText(HttpDNAPlatform platform) {
		StringBuilder sb = new StringBuilder();
		for (Label label : find(platform.getDNAPlatformUI().getBodyArea(), Label.class))
			sb.append(label.getText()).append('\n');
		for (Text text : find(platform.getDNAPlatformUI().getBodyArea(), Text.class))
			sb.append(text.getText()).append('\n');
		return sb.toString();
	}

	@Test
	void startOpensDefaultPageWithTwelveTiles() throws Throwable {
		runClient(platform -> {
			assertTrue(platform.getDNAPlatformUI().getShell().isVisible());
			assertNotNull(toolBar(platform));
			Control[] body = platform.getDNAPlatformUI().getBodyArea().getChildren();
			assertEquals(1, body.length);
			assertTrue(body[0] instanceof DefaultPage);
			// The default page's single TopSite holds twelve child tiles even when there is no
			// history.
			assertEquals(12, find(body[0], TopSite.class).get(0).getChildren().length);
		});
	}

	@Test
	void unknownApplicationShowsErrorInBody() throws Throwable {
		runClient(platform -> {
			// The URL is parsed even though no nosuchapp application exists: host and port are
			// joined by a semicolon and the trailing slash is dropped from the argument.
			toolBar(platform).setDNAURL("nosuchapp://127.0.0.1:8123/entry/");
			assertEquals("nosuchapp", platform.getURL().getAppName());
			assertEquals("127.0.0.1;8123", platform.getURL().getHostInfo());
			assertEquals("entry", platform.getURL().getArgument());
			String text = bodyText(platform);
			assertTrue(text.contains("浏览器平台错误"), text);
			assertTrue(text.contains("未发现应用"), text);
			assertFalse(platform.getDNAPlatformUI().getBodyArea().getChildren()[0] instanceof DefaultPage);
		});
	}

	@Test
	void historyAndThumbnailAreStoredAndShownOnDefaultPage() throws Throwable {
		final String[] image = new String[1];
		runClient(platform -> {
			toolBar(platform).setDNAURL("nosuchapp://127.0.0.1:8123/entry");
			// Storing the same URL twice raises its history count to 2, which the second client
			// run checks.
			toolBar(platform).storeURL();
			toolBar(platform).storeURL();
			image[0] = toolBar(platform).getHotImagePath();
		});
		// Checked after the first client has closed; length() is 0 for a missing file, so this
		// also proves that the thumbnail exists under servers.
		assertTrue(new File("servers", image[0]).length() > 0, image[0]);
		// A second client start must read back the history and thumbnail stored by the first.
		runClient(platform -> {
			assertEquals(2, platform.getBaseManager().getHistoryManager().getHistoryList().get(0).getCount());
			List<TopSiteItem> tiles = find(platform.getDNAPlatformUI().getBodyArea(), TopSiteItem.class);
			assertEquals("nosuchapp://127.0.0.1:8123/entry", tiles.get(0).getText());
			assertTrue(tiles.get(0).getVisible());
			// Only the first tile has a stored URL; the unused tiles stay hidden.
			assertFalse(tiles.get(1).getVisible());
		});
	}

	@Test
	void optionsAreSavedToAndReadFromPlatformConfig() throws Exception {
		// Runs outside runClient: MainConfig is built on a plain Shell without opening the client
		// window.
		Shell shell = new Shell(Display.getDefault());
		HttpDNAPlatform platform = new HttpDNAPlatform();
		Composite page = new Composite(shell, SWT.NONE);
		MainConfig config = new MainConfig(platform);
		config.createContents(page);
		find(page, Combo.class).get(0).setText("http://www.example.org");
		for (Button button : find(page, Button.class))
			if ((button.getStyle() & SWT.RADIO) != 0)
				button.setSelection(button.getText().startsWith("保存"));
		find(page, Text.class).get(0).setText("/tmp/downloads");
		config.save();
		// Saves the config manager after MainConfig.save has passed it the page values, so
		// PlatformConfig.ini holds them for the checks below.
		platform.getBaseManager().getConfigManager().save();

		// Read as ISO-8859-1, the encoding of Java properties files; the colon in the home URL is
		// stored escaped as \:.
		String ini = new String(Files.readAllBytes(new File("PlatformConfig.ini").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(ini.contains("home=http\\://www.example.org"), ini);
		// A fresh ConfigManager loading the file shows that the values survive a reload.
		ConfigManager read = new ConfigManager();
		read.load();
		assertEquals("save", read.getProperty(ConfigManager.DOWNLOAD_TYPE));
		assertEquals("/tmp/downloads", read.getProperty(ConfigManager.DOWNLOAD_PATH));

		Composite again = new Composite(shell, SWT.NONE);
		// A new page on a new platform instance must fill its widgets from the saved file.
		new MainConfig(new HttpDNAPlatform()).createContents(again);
		assertEquals("http://www.example.org", find(again, Combo.class).get(0).getText());
		assertEquals("/tmp/downloads", find(again, Text.class).get(0).getText());
		shell.dispose();
	}

	@Test
	void invokerCallReachesServerAndAnswerIsProcessed() throws Throwable {
		final List<String> queries = new ArrayList<String>();
		// Mutable status so the same handler answers 200 to the first call and 500 to the later
		// update check.
		final int[] status = { 200 };
		// Port 0 lets the system pick a free loopback port; the test reads it back through
		// getAddress to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/dnaserver/handle", exchange -> {
			// Records the method and the raw query so the test can check the parameters the client
			// encoded.
			queries.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
			byte[] answer = "42,7".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status[0], answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			runClient(platform -> {
				toolBar(platform).setDNAURL("monitor://127.0.0.1:" + server.getAddress().getPort());

				final String[] answer = new String[1];
				AbstractServiceInvoker invoker = new AbstractServiceInvoker() {
					public String getServiceId() {
						return "profile";
					}

					public void prepareRequest(Request request) {
						request.setParameter("k", "v");
					}

					public void processResponse(Response response) throws Exception {
						answer[0] = response.getResponseAsString();
					}
				};
				final boolean[] called = { false };
				// blockExec has run both the invoker and the callback by the time it returns, so
				// answer and called are checked straight away.
				platform.getInvokerExecutor().blockExec(invoker, () -> called[0] = true);
				assertEquals("42,7", answer[0]);
				assertTrue(invoker.isSuccessed());
				assertTrue(called[0]);
				String query = queries.get(0);
				// uiType and appType lead the query, and appType follows the monitor protocol of
				// the URL set above.
				assertTrue(query.startsWith("POST uiType=desktop&appType=monitor&"), query);
				assertTrue(query.contains("serviceId=profile") && query.contains("k=v"), query);

				// Switching to 500 makes the next call fail, so the error path must put its
				// message into the body.
				status[0] = 500;
				UpdateCheckServiceInvoker check = new UpdateCheckServiceInvoker(platform);
				platform.getInvokerExecutor().blockExec(check);
				assertFalse(check.isSuccessed());
				assertNotNull(check.getException());
				assertTrue(bodyText(platform).contains("服务调用错误"));
			});
		} finally {
			// Stops the server even when runClient rethrows a step failure.
			server.stop(0);
		}
	}
}
