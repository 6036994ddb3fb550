/*
 * Runs the robot server side in-process. An in-memory extension registry receives a stub launch
 * extension point and the robot bundle's plugin.xml, and ApplicationEPTracker registers the robot
 * application. A plugin resource provider and two published bundle tokens make the runtime's
 * dna.xml and the test bundle's case files reachable. post builds proxy servlet request and
 * response objects, calls HttpChannelServer's doPost by reflection, and captures the written text,
 * bytes and headers in an Exchange. The test fetches a case script, reports its result under the
 * returned session, and reads the exported Excel sheet.
 */
package com.cyvonia.dna.ui.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.ApplicationRegister;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.launch.internal.ApplicationEPTracker;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannelServer;
import com.cyvonia.dna.ui.robot.runtime.engine.RobotService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The robot application as the desktop robot reaches it: the bundle's
 * plugin.xml declares it on com.cyvonia.dna.ui.launch.application, the
 * launcher registers its client descriptor, and requests to
 * /dnaserver/handle?uiType=desktop&amp;appType=robot&amp;serviceId=... reach its
 * services through HttpChannelServer.
 */
class RobotApplicationTest {

	/**
	 * Registry master key; createRegistry, both addContribution calls and stop must use this same
	 * object.
	 */
	static final Object TOKEN = new Object();

	/**
	 * Collects what one doPost wrote: character output from getWriter, binary output from
	 * getOutputStream, and every header that was set.
	 */
	static final class Exchange {
		final StringWriter text = new StringWriter();

		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		final Map<String, String> headers = new HashMap<String, String>();
	}

	/**
	 * The caller's parameters are copied first and uiType, appType and serviceId are added
	 * afterwards, so these three override same-named entries; the body is sent as UTF-8.
	 */
	static Exchange post(String serviceId, Map<String, String> parameters, String body) throws Exception {
		Map<String, String> query = new HashMap<String, String>(parameters);
		query.put("uiType", "desktop");
		query.put("appType", "robot");
		query.put("serviceId", serviceId);
		byte[] content = body.getBytes(StandardCharsets.UTF_8);
		ByteArrayInputStream in = new ByteArrayInputStream(content);
		// isFinished turns true once every byte has been read, and read returns -1 at the end as
		// the wrapped ByteArrayInputStream does.
		ServletInputStream input = new ServletInputStream() {
			public int read() {
				return in.read();
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener listener) {
			}
		};
		// Only the listed request methods answer; every other method falls to defaultValue, so
		// headers, sessions and attributes come back absent.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(RobotApplicationTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return query.get(args[0]);
					case "getRequestURL":
						return new StringBuffer("http://127.0.0.1:8080/dnaserver/handle");
					case "getRequestURI":
						return "/dnaserver/handle";
					case "getContextPath":
						return "";
					case "getMethod":
						return "POST";
					case "getContentType":
						return "text/plain";
					case "getInputStream":
						return input;
					case "getRemoteHost":
					case "getRemoteAddr":
						return "127.0.0.1";
					default:
						return defaultValue(method);
					}
				});
		Exchange exchange = new Exchange();
		PrintWriter writer = new PrintWriter(exchange.text, true);
		ServletOutputStream output = new ServletOutputStream() {
			public void write(int b) {
				exchange.bytes.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
				RobotApplicationTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getWriter":
						return writer;
					case "getOutputStream":
						return output;
					case "setHeader":
					case "setContentType":
						// setContentType is stored under the key Content-Type and setHeader under
						// its own name; in both the value is the last argument.
						exchange.headers.put(method.getName().equals("setHeader") ? (String) args[0] : "Content-Type",
								(String) args[args.length - 1]);
						return null;
					default:
						return defaultValue(method);
					}
				});
		// doPost is protected on the servlet, so it is looked up as a declared method and made
		// accessible; each call uses a new server instance.
		Method doPost = HttpChannelServer.class.getDeclaredMethod("doPost", HttpServletRequest.class,
				HttpServletResponse.class);
		doPost.setAccessible(true);
		doPost.invoke(new HttpChannelServer(), request, response);
		return exchange;
	}

	/**
	 * Fallback for proxy methods: false, -1 or -1L for the three primitive types handled and null
	 * otherwise, since a null returned for a primitive return type makes the proxy throw
	 * NullPointerException.
	 */
	static Object defaultValue(Method method) {
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return -1;
		}
		if (type == long.class) {
			return -1L;
		}
		return null;
	}

	/**
	 * Bundle token that loads classes from the test's own class path and whose only resource is
	 * the given descriptor URL at ApplicationImpl.DESCRIPTOR.
	 */
	static BundleToken bundle(String name, URL descriptor) {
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

	@Test
	void desktopRobotGetsACaseScriptAndItsResults() throws Throwable {
		// A RegistryStrategy with no storage locations keeps the registry in memory.
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		String point = "<?xml version=\"1.0\"?><plugin><extension-point id=\"application\" name=\"application\"/></plugin>";
		assertTrue(registry.addContribution(new ByteArrayInputStream(point.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.launch"), false, "launch", null, TOKEN));
		// try-with-resources closes the plugin.xml stream once the registry has parsed it.
		try (InputStream plugin = RobotDNAUIDescriptor.class.getResourceAsStream("/plugin.xml")) {
			assertTrue(registry.addContribution(plugin, ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.robot"),
					false, "robot", null, TOKEN));
		}
		ApplicationEPTracker tracker = new ApplicationEPTracker(registry);
		// the desktop application the client downloads for "robot"
		assertEquals("com.cyvonia.dna.ui.robot.application", ApplicationRegister.get("robot").getBundleID());

		// Answers only for the bundle robot.bundle, resolving its paths on the test class path;
		// every plugin version reads as 1.0.0.
		EngineTools.registerPluginResourceProvider("robot-bundle", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "robot.bundle".equals(bundle) ? RobotApplicationTest.class.getResource(path) : null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		// A class loader with no parent and only the runtime's code source finds that location's
		// own dna.xml rather than the first dna.xml on the test class path.
		URL runtime = RobotService.class.getProtectionDomain().getCodeSource().getLocation();
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(
				bundle("com.cyvonia.dna.ui.robot.runtime", new URLClassLoader(new URL[] { runtime }, null).getResource("dna.xml")),
				bundle("robot.bundle", RobotApplicationTest.class.getResource("/robot-bundle/dna.xml"))));

		// the client sends no session: the service opens one for the run
		JSONObject answer = new JSONObject(post("robot", new HashMap<String, String>(), "{type:2, id:'login', args:{}}").text
				.toString());
		// The type 2 request asks for the script of case login; the answer carries the new session
		// id, the filled-in args and the script body.
		long sessionId = answer.getLong("sessionId");
		assertNotNull(AppUtil.getDefaultApp().getSession(sessionId));
		assertEquals("admin", answer.getJSONObject("args").getString("user"));
		assertEquals("_shell.find('userName', 100).setText(_args.user);\n", answer.getString("body"));

		// The type 3 request reports the login case's outcome under that session; its msg is what
		// the export shows in the first row's second cell.
		post("robot", new HashMap<String, String>(), "{type:3, id:'login', sessionId:" + sessionId + ", result:true, msg:'ok'}");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("sessionId", String.valueOf(sessionId));
		// The export service takes the session id as a query parameter and an empty body.
		Exchange export = post("robottest_export", parameters, "");
		assertEquals("application/vnd.ms-excel", export.headers.get("Content-Type"));
		assertEquals("attachment; filename=\"RobotTestResult.xls\"", export.headers.get("Content-Disposition"));
		// The workbook is parsed from the captured bytes, because the binary goes through
		// getOutputStream, not through the writer.
		assertEquals("ok", new HSSFWorkbook(new ByteArrayInputStream(export.bytes.toByteArray())).getSheetAt(0).getRow(0)
				.getCell(1).getStringCellValue());

		// The tracker is stopped before the registry it reads from.
		tracker.stop();
		registry.stop(TOKEN);
	}
}
