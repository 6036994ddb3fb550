/*
 * Caches one descriptor per text file id in a static map and cuts named function bodies out of the
 * file's script text. getDescriptor returns null when no text file exists for the plugin and path.
 * getFunctionBody finds the name, checks that only whitespace separates it from a preceding
 * function keyword, then matches braces to extract the body. Results are cached per name, except
 * in development mode, where the content is scanned again on every call.
 */
package com.cyvonia.dna.ui.wt.util;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.HashMap;
import java.util.Map;

public final class JsFileDescriptor {

	private static final Map<String, JsFileDescriptor> files = new HashMap<>();

	private Map<String, String> functions = new HashMap<>();

	private TextFileDescriptor file;

	private JsFileDescriptor(TextFileDescriptor file) {
		this.file = file;
	}

	public String getId() {
		return this.file == null ? null : this.file.getId();
	}

	public static final JsFileDescriptor getDescriptor(String pluginId, String path) {
		TextFileDescriptor textFile = TextFileDescriptor.getDescriptor(pluginId, path);
		if (textFile == null) {
			return null;
		}
		JsFileDescriptor jsFile = files.get(textFile.getId());
		if (jsFile == null) {
			jsFile = new JsFileDescriptor(textFile);
			files.put(textFile.getId(), jsFile);
		}
		return jsFile;
	}

	public String getFunctionBody(String name) {
		String script = this.functions.get(name);
		if (script == null || JWTProperty.DEVOLOPE_MODE) {
			String c = this.file.getContent();
			if (c == null) {
				return null;
			}
			int len = c.length();
			// Only the first occurrence of name is checked, so it must be the declaration itself,
			// with function and whitespace before it.
			int index = c.indexOf(name);
			int functionIndex;
			if (index < 0) {
				return null;
			} else {
				functionIndex = c.lastIndexOf("function", index); //$NON-NLS-1$
				if (functionIndex < 0) {
					throw new JWTException("脚本文件格式有误......");
				}
				functionIndex += "function".length(); //$NON-NLS-1$
				if (functionIndex == index) {
					throw new JWTException("脚本文件格式有误......");
				} else {
					String between = c.substring(functionIndex, index);
					if (between.trim().length() > 0) {
						throw new JWTException("脚本文件格式有误......");
					}
				}
			}
			index += name.length();
			if (index >= len - 1) {
				throw new JWTException("脚本文件格式有误......");
			}
			functionIndex = c.indexOf('(', index);
			if (index < functionIndex) {
				String between = c.substring(index, functionIndex);
				if (between.trim().length() > 0) {
					throw new JWTException("脚本文件格式有误......");
				}
			}
			// Moves to the first opening brace after the name; the parameter list lies in between.
			while (c.charAt(index) != '{') {
				if (++index >= len) {
					break;
				}
			}
			if (index >= len - 1) {
				throw new JWTException("脚本文件格式有误......");
			}
			index++;
			int start = index;
			// counter starts at 1 for the opening brace already passed, and the loop stops on the
			// closing brace that brings it to 0.
			int counter = 1;
			do {
				if (c.charAt(index) == '{') {
					++counter;
				} else if (c.charAt(index) == '}') {
					--counter;
				}
				if (counter == 0) {
					break;
				}
				if (++index >= len) {
					break;
				}
			} while (true);
			if (index == len) {
				throw new JWTException("脚本文件格式有误......");
			}
			// Example: for function foo(a){ return a; } and name foo, this is ' return a; ', the
			// body without its outer braces.
			script = c.substring(start, index);
			this.functions.put(name, script);
		}
		return script;
	}
}
