/*
 * End-to-end check of running a plan from the client. A loopback HTTP server stands in for the
 * remote side and answers three things: the page load, the robot_config case list and each robot
 * service call. The test starts an Equinox framework with the platform and robot activators and an
 * HTTP platform window. It then queues the UI steps on the SWT display. Server threads append
 * every robot call body to robotCalls, and the UI thread reads them, so each access locks the
 * list. Once the platform call returns, the server and framework are stopped and any failure
 * captured by the UI task is rethrown on the test thread.
 */
package com.cyvonia.dna.ui.robot.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.platform.http.HttpDNAPlatform;
import com.cyvonia.dna.ui.platform.http.HttpPlatformUI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.osgi.framework.launch.Framework;

/**
 * D9, running a test plan from the client: robot://host:port/entry opens the
 * robot application, the plan's entry case is chosen from the robot_config
 * answer, "Run" opens a robot session (type 1) and runs the entry case and
 * the case it calls (type 2, scripts in Rhino), and the result window shows
 * the result tree. The page is one that signals loading through its title;
 * the cases drive no widgets (that needs Internet Explorer over OLE).
 */
class RobotRunTest {

	@Test
	void runsThePlanEntryAndTheCaseItCalls() throws Exception {
		// Run is loaded through a fresh BundleLoader so that its leading-slash resource names
		// resolve at the bundle root.
		BundleLoader.call(Run.class);
	}

	public static class Run implements Callable<Void> {
		/**
		 * Robot call bodies in arrival order. The first entry is the type 1 session call, followed
		 * by one entry per case run.
		 */
		final List<JSONObject> robotCalls = new ArrayList<JSONObject>();

		public Void call() throws Exception {
			// Port 0 asks the system for a free port, and backlog 0 takes the default.
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			// A handler's runtime exception is printed before it is rethrown, so a server-side
			// failure shows in the log rather than only as a missing answer.
			server.createContext("/dnaserver", ex -> { try { serve(ex); } catch (RuntimeException e) { e.printStackTrace(); throw e; } });
			server.start();
			Map<String, String> config = new HashMap<String, String>();
			config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
			Framework framework = new EquinoxFactory().newFramework(config);
			framework.start();
			com.cyvonia.dna.ui.platform.Activator platformBundle = new com.cyvonia.dna.ui.platform.Activator();
			platformBundle.start(framework.getBundleContext());
			new Activator().start(framework.getBundleContext());
			final HttpDNAPlatform platform = new HttpDNAPlatform();
			// One-slot array because the lambda can capture only effectively final variables. The
			// UI task stores its failure here for the test thread.
			final Throwable[] failure = new Throwable[1];
			// The steps run only when a display loop dispatches events, so they start after the
			// platform window is opening.
			Display.getDefault().asyncExec(() -> {
				try {
					platform.setDebugMode(true);
					steps(platform, server.getAddress().getPort());
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					// The main shell is disposed whether or not the steps fail.
					platform.getDNAPlatformUI().getShell().dispose();
				}
			});
			try {
				platform.open();
			} finally {
				server.stop(0);
				platformBundle.stop(framework.getBundleContext());
				framework.stop();
			}
			// An Exception is rethrown as is. Any other captured Throwable is cast to Error.
			if (failure[0] instanceof Exception)
				throw (Exception) failure[0];
			if (failure[0] != null)
				throw (Error) failure[0];
			return null;
		}

		private void steps(HttpDNAPlatform platform, int port) throws Exception {
			((HttpPlatformUI) platform.getDNAPlatformUI()).getToolBar().setDNAURL("robot://127.0.0.1:" + port + "/demo");
			Shell main = platform.getDNAPlatformUI().getShell();
			for (Button b : TestPlanEditingTest.Editing.all(main, Button.class))
				if (b.getText().contains("自动化测试")) {
					b.notifyListeners(SWT.Selection, new Event());
					break;
				}
			ToolItem run = item(main, "运行");
			// Run becomes enabled only after the page changes its title, which the served script
			// does 100 ms after load.
			spin(() -> run.getEnabled(), "the page signals it has loaded");

			click(item(main, "测试计划"));
			Shell plan = shell("测试计划配置");
			Tree cases = TestPlanEditingTest.Editing.all(plan, Tree.class).get(0);
			Event select = new Event();
			// The first top item is "login", the only top-level case in the robot_config answer.
			select.item = cases.getItem(0);
			cases.notifyListeners(SWT.Selection, select);
			ToolItem entry = item(plan, "设为入口测试用例");
			// A synthetic Selection event does not toggle a check item, so its state is set before
			// the event is sent.
			entry.setSelection(true);
			click(entry);
			for (Button b : TestPlanEditingTest.Editing.all(plan, Button.class))
				if ("确定".equals(b.getText())) {
					b.notifyListeners(SWT.Selection, new Event());
					break;
				}

			click(run);
			// Waits up to 20 seconds for a visible window titled 测试结果.
			spin(() -> shell("测试结果") != null, "the result window opens when the run ends");
			Shell results = shell("测试结果");
			Tree tree = TestPlanEditingTest.Editing.all(results, Tree.class).get(0);
			TreeItem login = tree.getItem(0);
			// login succeeded. Its child search failed because the search script asserts q ==
			// 'nobody' while q is 'bob'.
			assertEquals("login", login.getText());
			assertSame(ResourceFactory.loadImage("result_succeed.gif"), login.getImage());
			Event expand = new Event();
			expand.item = login;
			// The child is read only after an Expand event is sent for login.
			tree.notifyListeners(SWT.Expand, expand);
			assertEquals("Search", login.getItem(0).getText());
			assertSame(ResourceFactory.loadImage("result_failed.gif"), login.getItem(0).getImage());
			results.dispose();

			synchronized (robotCalls) {
				// Three calls are expected: the type 1 session call, login and search. The list is
				// printed if the count differs.
				assertEquals(3, robotCalls.size(), robotCalls.toString());
				assertEquals(1, robotCalls.get(0).getInt("type"));
				assertEquals("demo", robotCalls.get(0).getString("uientry"));
				assertEquals("127.0.0.1:" + port, robotCalls.get(0).getString("hostinfo"));
				assertEquals("login", robotCalls.get(1).getString("id"));
				// "bob" is the default of login's user config item in the robot_config answer.
				assertEquals("bob", robotCalls.get(1).getJSONObject("args").getString("user"));
				assertEquals("search", robotCalls.get(2).getString("id"));
				// The login script passes user on as search's q, so q is also "bob".
				assertEquals("bob", robotCalls.get(2).getJSONObject("args").getString("q"));
				// 7 is the sessionId that the server returned for the type 1 call.
				assertEquals(7, robotCalls.get(2).getLong("sessionId"));
			}
		}

		private void serve(HttpExchange ex) throws java.io.IOException {
			String query = ex.getRequestURI().getQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String answer = "";
			if (ex.getRequestURI().getPath().equals("/dnaserver")) {
				// The title starts as "demo" and becomes "sessionid=7" after 100 ms.
				answer = "<html><head><title>demo</title></head><body>"
						+ "<script>setTimeout(function(){document.title='sessionid=7';}, 100);</script></body></html>";
			} else if (query.contains("serviceId=robot_config")) {
				// login is a top case (empty pid) with one Text item. search has login as its
				// parent.
				answer = "[{id:'login', pid:'', config:[{name:'user', type:'Text', 'default':'bob'}]},"
						+ "{id:'search', pid:'login'}]";
			} else if (query.matches(".*serviceId=robot(&.*)?")) {
				// This branch needs serviceId=robot at the end of the query or followed by "&":
				// "x=1&serviceId=robot" matches, "serviceId=robot_config" does not.
				JSONObject call = new JSONObject(body);
				synchronized (robotCalls) {
					robotCalls.add(call);
				}
				if (call.getInt("type") == 1) {
					answer = "{sessionId:7}";
				} else if ("login".equals(call.getString("id"))) {
					// The login answer echoes its args. Its body logs, then asks for case search
					// with q taken from user.
					answer = new JSONObject().put("id", "login").put("args", call.getJSONObject("args"))
							.put("body", "_browser.log('signing in');"
									+ "_browser.excute('search', 'Search', {q: String(_args.getString('user'))});")
							.toString();
				} else {
					// Every other case id gets the search body, whose assertion fails unless q is
					// 'nobody'.
					answer = new JSONObject().put("id", "search").put("args", call.getJSONObject("args"))
							.put("body", "_browser.testAssert(_args.getString('q') == 'nobody', 'no match');")
							.toString();
				}
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}

		/**
		 * Matches the label text or the tooltip text. Returns null when no tool item in any nested
		 * tool bar matches.
		 */
		private static ToolItem item(Shell shell, String text) {
			for (ToolBar bar : TestPlanEditingTest.Editing.all(shell, ToolBar.class))
				for (ToolItem item : bar.getItems())
					if (text.equals(item.getText()) || text.equals(item.getToolTipText()))
						return item;
			return null;
		}

		private static void click(ToolItem item) {
			// Fails with an assertion, rather than a NullPointerException, when item() found
			// nothing.
			assertNotNull(item);
			item.notifyListeners(SWT.Selection, new Event());
		}

		/**
		 * Returns the first visible, undisposed shell whose title equals the given text exactly,
		 * or null if there is none.
		 */
		private static Shell shell(String title) {
			for (Shell s : Display.getDefault().getShells())
				if (!s.isDisposed() && title.equals(s.getText()) && s.isVisible())
					return s;
			return null;
		}

		/**
		 * Pumps SWT events for up to 20 seconds until done holds. When no event is pending, it
		 * sleeps until the next event.
		 */
		private static void spin(BooleanSupplier done, String what) {
			Display display = Display.getDefault();
			long end = System.currentTimeMillis() + 20000;
			while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			// done is evaluated once more after the loop, so a timeout fails with the given
			// message.
			assertTrue(done.getAsBoolean(), what);
		}
	}
}
