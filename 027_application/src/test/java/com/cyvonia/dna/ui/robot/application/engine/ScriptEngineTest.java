package com.cyvonia.dna.ui.robot.application.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.robot.application.BundleLoader;
import com.cyvonia.script.CompileException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * D9, running a case script: the body and arguments that the robot service
 * answers run in the executor's script engine (MozJSScript) with _args; a
 * script object handed to Java is read through JsonUtil.encode of the script
 * library, as Browser.excute/include read their arguments.
 */
class ScriptEngineTest {

	@Test
	void runsTheCaseScriptAndReadsItsObjectsAsJson() throws Exception {
		Object[] out = BundleLoader.call(Run.class);
		JSONObject args = (JSONObject) out[0];
		assertEquals("bob", args.getString("user"));
		assertEquals(2, args.getInt("n"));
		assertEquals(true, args.getBoolean("ok"));
		assertTrue(args.isNull("none"));
		assertEquals("say \"hi\"\n\\", args.getJSONArray("tags").getString(1));
		assertEquals(0, args.getJSONObject("nested").getJSONArray("empty").length());
		assertFalse(args.has("skip"));
		// a failure reaches the executor with its cause, whose message becomes the result's message
		assertTrue(out[1] instanceof com.cyvonia.script.ScriptException
				&& ((Throwable) out[1]).getMessage().contains("JSONObject[\"nothing\"] not found"), String.valueOf(out[1]));
		assertTrue(out[2] instanceof CompileException, String.valueOf(out[2]));
	}

	public static class Run implements Callable<Object[]> {
		public Object[] call() throws Exception {
			CommonTestCaseExcutor excutor = new CommonTestCaseExcutor();
			TestContext context = excutor.getCurrentContext();
			List<Object> handed = new ArrayList<Object>();
			excutor.put("_handed", handed);
			String body = "_handed.add({user: String(_args.getString('user')), n: 2, ok: true, none: null,"
					+ " tags: ['a', 'say \"hi\"\\n\\\\'], nested: {empty: []}, skip: function() {}});";
			String text = new JSONObject().put("id", "login").put("body", body)
					.put("args", new JSONObject().put("user", "bob")).toString();
			// as RobotServiceInvoker.processResponse reads the service answer
			JSONObject answer = new JSONObject(text);
			context.excute(new MemoryScriptDescriptor(answer.getString("id"), answer.getString("body"),
					answer.getJSONObject("args")));
			assertEquals(1, handed.size());
			assertEquals("login", context.getScriptDescriptor().getId());

			Object[] out = new Object[3];
			out[0] = new JSONObject((String) JSLibrary.callJSFunction("JsonUtil", "encode", handed.get(0)));
			out[1] = assertThrows(ScriptException.class, () -> context.excute(
					new MemoryScriptDescriptor("missing", "_args.getString('nothing')", new JSONObject()))).getCause();
			out[2] = assertThrows(ScriptException.class,
					() -> context.excute(new MemoryScriptDescriptor("broken", "var = ;"))).getCause();
			return out;
		}
	}
}
