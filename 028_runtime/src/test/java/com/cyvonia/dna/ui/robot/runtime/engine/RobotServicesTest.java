/*
 * Each test publishes the test bundles, opens a new session with a context, and disposes both
 * afterwards. handle feeds one request to a service through a proxy channel and returns it, so the
 * test can parse what the service wrote to its text writer as JSON.
 */
package com.cyvonia.dna.ui.robot.runtime.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The robot application's services over the cases a tested bundle declares
 * (gathered by RobotTestCaseFactory through the core): robot_config answers
 * an entry's case tree, robot type 2 a case's script in the client's session.
 * (Results and their export: 026's RobotApplicationTest, over HTTP.)
 */
class RobotServicesTest {

	private Session session;

	private ContextSPI context;

	@BeforeEach
	void open() throws Throwable {
		// Publishing is guarded by a flag, so calling it before every test sets the bundles up
		// only once.
		RobotTestBundles.publish();
		session = AppUtil.getDefaultApp().newSession(null, null);
		context = session.newContext(false);
	}

	@AfterEach
	void close() {
		// Disposed in the reverse order of creation, the context before the session that made it.
		context.dispose();
		session.dispose(0);
	}

	/**
	 * Service is named fully qualified; content is null for the config service, which reads only
	 * the uientry parameter.
	 */
	private RobotTestBundles.Request handle(com.cyvonia.dna.ui.engine.Service service, Map<String, String> parameters,
			String content) throws Throwable {
		RobotTestBundles.Request request = new RobotTestBundles.Request(context, parameters, content);
		service.handle(request.channel);
		return request;
	}

	@Test
	void configAnswersTheConfigurableCasesOfAnEntry() throws Throwable {
		JSONArray cases = new JSONArray(handle(RobotConfigService.INSTANCE, Collections.singletonMap("uientry", "main"), null).text
				.toString());
		// a case follows its children; "admin" (not configurable) is left out with its child
		assertEquals(2, cases.length());
		JSONObject logout = cases.getJSONObject(0);
		assertEquals("logout", logout.getString("id"));
		assertEquals("login", logout.getString("pid"));
		// A case without a description has no des key at all, rather than an empty one.
		assertFalse(logout.has("des"));
		JSONObject login = cases.getJSONObject(1);
		assertEquals("login", login.getString("id"));
		// A root case gets an empty pid, not a missing one.
		assertEquals("", login.getString("pid"));
		assertEquals("sign in", login.getString("des"));
		JSONArray config = login.getJSONArray("config");
		JSONObject user = config.getJSONObject(0);
		assertEquals("user", user.getString("name"));
		assertEquals("User", user.getString("title"));
		assertEquals("admin", user.getString("default"));
		assertEquals("who signs in", user.getString("desc"));
		assertEquals("Text", user.getString("type"));
		assertEquals("RadioGroup", config.getJSONObject(1).getString("type"));
		// Radio-group choices arrive joined by commas in one values string.
		assertEquals("admin,guest", config.getJSONObject(1).getString("values"));

		// A second entry answers its own tree, whose first case here is report.
		assertEquals("report", new JSONArray(handle(RobotConfigService.INSTANCE,
				Collections.singletonMap("uientry", "reports"), null).text.toString()).getJSONObject(0).getString("id"));
	}

	@Test
	void robotAnswersACaseScriptInTheSession() throws Throwable {
		long sessionId = session.getID();
		JSONObject answer = new JSONObject(handle(RobotService.INSTANCE, Collections.emptyMap(),
				"{type:2, id:'login', sessionId:" + sessionId + ", args:{user:'admin'}}").text.toString());
		assertEquals(sessionId, answer.getLong("sessionId"));
		assertEquals("login", answer.getString("id"));
		// the case's assistant prepares the arguments in the session's test context
		assertEquals("admin", answer.getJSONObject("args").getString("user"));
		assertEquals("login", answer.getJSONObject("args").getString("case"));
		// The body is the template text unchanged, including its final newline.
		assertEquals("var user = _shell.find('userName', 100);\nuser.setText(_args.user);\n", answer.getString("body"));
	}
}
