/*
 * Describes one client script by an id, a type and script text; the id combines type and name, and
 * ClientScriptManager uses it to reject duplicates.
 */
package com.cyvonia.dna.ui.wt.util;

import com.cyvonia.dna.ui.wt.JWTException;

@SuppressWarnings("deprecation")
public class ClientScriptDescriptor {
	
	private String id;

	private String type;

	private String script;

	@Deprecated
	public ClientScriptDescriptor(String type, JsFileDescriptor file, String name) {
		// Pulls the named function body out of the file and throws JWTException if no such
		// function is found.
		this.script = file.getFunctionBody(name);
		if (script == null) {
			throw new JWTException(new StringBuilder("脚本文件中没有找到函数[").append(name).append("]......").toString());
		}
		this.type = type;
		this.id = new StringBuilder(String.valueOf(type)).append("_").append(file.getId()).append("_").append(name).toString();
	}

	// The script calls the named client function with (event, widget)
	public ClientScriptDescriptor(String type, String name) {
		// Example: type click and name onTap give id click_onTap and script onTap(event,widget);.
		this.id = new StringBuilder(String.valueOf(type)).append("_").append(name).toString();
		this.script = new StringBuilder(String.valueOf(name)).append("(event,widget);").toString();
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getScript() {
		return script;
	}
}
