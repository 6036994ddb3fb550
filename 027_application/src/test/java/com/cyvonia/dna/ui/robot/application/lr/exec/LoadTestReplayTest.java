/*
 * Load-test replay check. RecordListServiceInvoker turns a recorded list into actions.
 * LoadConfigurationPage combines those actions with three users' arguments. An ExecuteWindow then
 * replays them while the test pumps the SWT loop until the execute button's label returns. The
 * loopback server records the query, body and Cookie of every request under the requests lock.
 * Afterwards, the test checks one bootstrap and one dispose per user, one distinct session per
 * synchronize call, the argument substituted into each body, and the cluster-node cookie. A fresh
 * server is started before each test and stopped after it.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.robot.application.lr.LoadConfigurationPage;
import com.cyvonia.dna.ui.robot.application.lr.actions.Action;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestAction;
import com.cyvonia.dna.ui.robot.application.lr.record.RecordListServiceInvoker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * D10: recorded requests (the record-list answer) set up on the load page and
 * replayed by N virtual users from the execute window, against a loopback server that answers as the DNA server does
 * (node list, page bootstrap, synchronize, dispose-session).
 */
class LoadTestReplayTest {

	private HttpServer server;
	/**
	 * Each entry is {query, body, Cookie header}. Server threads append to it, so every access
	 * locks the list.
	 */
	private final List<String[]> requests = new ArrayList<String[]>();
	/**
	 * Counter for bootstrap answers, also guarded by the requests lock.
	 */
	private int sessions;

	@BeforeEach
	void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Node list answer, one "index:name" line per node.
		server.createContext("/dna_core/ncl", ex -> answer(ex, "1:node-a\n2:node-b\n"));
		server.createContext("/dnaserver/handle", ex -> {
			String query = ex.getRequestURI().getQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			synchronized (requests) {
				requests.add(new String[] { query, body, cookie });
			}
			// A request without serviceId is a page bootstrap. The nth one gets session id sidn
			// and verification code vcn, so the first gets sid1 and vc1.
			if (!query.contains("serviceId=")) {
				int n;
				synchronized (requests) {
					n = ++sessions;
				}
				answer(ex, "<script>new DNA.adapter.BrowserPage(\"sid" + n + "\",\"vc" + n + "\").open();</script>");
			} else if (query.contains("serviceId=synchronize")) {
				// the second user's request is refused: its key data is not in the answer
				answer(ex, body.contains("u2") ? "refused" : "updated " + body);
			} else {
				// dispose-session and any other service get an empty answer.
				answer(ex, "");
			}
		});
		server.start();
	}

	private static void answer(HttpExchange ex, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/**
	 * Proxy whose getResponseAsString returns text and every other method returns null, so any
	 * method with a primitive return type would throw if called.
	 */
	private static Response response(String text) {
		return (Response) Proxy.newProxyInstance(Response.class.getClassLoader(), new Class<?>[] { Response.class },
				(proxy, method, args) -> method.getName().equals("getResponseAsString") ? text : null);
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	@Test
	void replaysTheScenarioPerUserWithItsArgumentsSessionAndClusterNode() throws Exception {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		// the recorded requests (record-list answer): the page load, which sends nothing, and one synchronize
		RecordListServiceInvoker record = new RecordListServiceInvoker(42);
		// One entry has an empty request and the other has a $name placeholder in its request.
		record.processResponse(response("{recordList:[{request:'', response:'page'},"
				+ "{request:'{\"user\":\"$name\"}', response:'updated'}]}"));
		Action[] recorded = record.getActions();
		assertEquals(3, recorded.length);
		((RequestAction) recorded[2]).setKeyData("$name"); // as the request edit window sets it
		// One JSON object per line, one line per user. $name in a request body becomes that user's
		// name.
		String userArguments = "{\"name\":\"u1\"}\n{\"name\":\"u2\"}\n{\"name\":\"u3\"}";
		LoadConfigurationPage page = new LoadConfigurationPage(parent, recorded, 3, 20, userArguments);
		ChannelFactoryManager factories = new ChannelFactoryManager("127.0.0.1", server.getAddress().getPort());
		// as the "prepare" item of LoadApplication opens it
		ExecuteWindow window = new ExecuteWindow(parent, "demo", page.getActions(), page.getUserCount(),
				page.getRampup(), page.getUserArguments(), factories);
		// Non-blocking open so that the test keeps control and drives the loop itself.
		window.setBlockOnOpen(false);
		window.open();
		try {
			Button exec = button(window.getShell(), "执行");
			exec.notifyListeners(SWT.Selection, new Event());
			long end = System.currentTimeMillis() + 20000;
			// The label changes away from 执行 while the run is active and changes back when all
			// users finish. The wait is capped at 20 seconds.
			while (!"执行".equals(exec.getText()) && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			assertEquals("执行", exec.getText(), "all users finished");
			assertTrue(button(window.getShell(), "保存结果").getEnabled());

			Set<String> issued = new HashSet<String>();
			int inits = 0, disposed = 0;
			List<String> syncs = new ArrayList<String>();
			synchronized (requests) {
				for (String[] r : requests) {
					if (!r[0].contains("serviceId=")) {
						inits++;
						assertTrue(r[0].contains("entryName=demo"), r[0]);
					} else if (r[0].contains("serviceId=synchronize")) {
						syncs.add(r[1]);
						// u2's request is expected on node index 2 and the others on index 1. For
						// example, body {"user":"u2"} requires DNA_CLUSTER_NODE_INDEX=.2 in the
						// cookie.
						String node = r[1].contains("u2") ? ".2" : ".1";
						assertTrue(r[2].contains("DNA_CLUSTER_NODE_INDEX=" + node), r[1] + " " + r[2]);
						// For the query "...sessionId=sid2&verificationCode=vc2...", sid is "sid2"
						// and substring(3) is "2", which is matched against vc2.
						String sid = r[0].replaceAll(".*sessionId=(sid\\d+).*", "$1");
						assertTrue(r[0].contains("verificationCode=vc" + sid.substring(3)), r[0]);
						assertTrue(issued.add(sid), "one session per user: " + r[0]);
					} else if (r[0].contains("serviceId=dispose-session")) {
						disposed++;
					}
				}
			}
			// One bootstrap and one dispose per user: 3 each.
			assertEquals(3, inits);
			assertEquals(3, disposed);
			// Users run concurrently, so the bodies are sorted before they are compared.
			syncs.sort(null);
			assertEquals(List.of("{\"user\":\"u1\"}", "{\"user\":\"u2\"}", "{\"user\":\"u3\"}"), syncs);

			// the summary (refreshed each second) counts 3 runs, 1 failed
			Tree summary = (Tree) ((TabFolder) window.getShell().getChildren()[0]).getItem(0).getControl();
			end = System.currentTimeMillis() + 3000;
			// Column 1 reads runs/failed. The refused u2 request makes it 3/1. The wait is capped
			// at 3 seconds.
			while (!"3/1".equals(summary.getItem(0).getText(1)) && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			assertEquals("3/1", summary.getItem(0).getText(1));
		} finally {
			// Closes the window before disposing the factories and the parent shell.
			window.close();
			factories.dispose();
			parent.dispose();
		}
	}

	/**
	 * Depth-first search that returns the first button with exactly this text, or null.
	 */
	private static Button button(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText()))
				return (Button) c;
			if (c instanceof Composite) {
				Button b = button((Composite) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
