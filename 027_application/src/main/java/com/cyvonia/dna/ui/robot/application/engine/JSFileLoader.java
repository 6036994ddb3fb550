/*
 * Loads JavaScript resources into one script context obtained for "js" and calls functions defined
 * there. loadFile reads a class-path resource and evaluates it, after which callFunction can reach
 * what that file defined.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import com.cyvonia.script.Script;
import com.cyvonia.script.ScriptManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JSFileLoader {
	private Script script;

	/**
	 * If obtaining the script fails, the trace is printed and script stays null, so later calls
	 * throw NullPointerException.
	 */
	public JSFileLoader() {
		try {
			script = ScriptManager.getScript("js");
		} catch (com.cyvonia.script.ScriptException e) {
			e.printStackTrace();
		}
	}

	public Script getScript() {
		return script;
	}

	/**
	 * Joins the names with a dot, so ("Module", "run") calls "Module.run". Any exception is
	 * printed and null is returned, so a null result can mean either failure or a null value.
	 */
	public Object callFunction(String className, String functionName,
			Object... arguments) {
		try {
			return script.call(className + '.' + functionName, arguments);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加载JS文件
	 * 
	 * @param classLoader
	 *            加载脚本文件的类加载器
	 * @param fullPathFileName
	 *            脚本文件的完整路径，包含文件名
	 * @param jsFileName
	 */
	public void loadFile(ClassLoader classLoader, String fullPathFileName,
			String jsFileName) {
		// jsFileName is passed as the source name attached to the evaluated text.
		String scriptContent = getFileContent(classLoader, fullPathFileName);
		try {
			script.evaluate(scriptContent, jsFileName);
		} catch (com.cyvonia.script.ScriptException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1 and decodes the bytes with the platform
	 * default charset. A missing resource or a read error becomes IllegalArgumentException, and
	 * the stream is closed whenever it was opened.
	 */
	private String getFileContent(ClassLoader classLoader, String jsFile) {
		byte[] buffer = new byte[4096];
		int len = 0;
		InputStream is = null;
		try {
			is = classLoader.getResourceAsStream(jsFile);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			if (is != null) {
				do {
					len = is.read(buffer);
					if (len > 0) {
						byteStream.write(buffer, 0, len);
					}
				} while (len > 0);
				return new String(byteStream.toByteArray());
			} else {
				throw new IllegalArgumentException( "指定的资源不存在");
			}
		} catch (IOException e) {
			throw new IllegalArgumentException( "读取资源发生错误");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
