/*
 * Loads the listed script files once, in array order, into one shared loader at class
 * initialization and forwards calls to it.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 机器人脚本库
 * 
 */
public class JSLibrary {

	private static JSFileLoader jsFileLoader;

	public static String[] files = { "JsonUtil.js",
			"Interpreter.js" };

	static {
		jsFileLoader = new JSFileLoader();
		// Later files can use what earlier ones defined.
		for (String file : files) {
			jsFileLoader.loadFile(JSLibrary.class.getClassLoader(), "/js/"
					+ file, file);
		}
	}

	public static Object callJSFunction(String module, String function, Object... argus) {
		return jsFileLoader.callFunction(module, function, argus);
	}
}
