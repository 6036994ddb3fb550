/*
 * Carries one named call and its JSON arguments; the callBack flag is only readable here.
 */
package com.cyvonia.dna.ui.wt.internal;

import org.json.JSONObject;

public class InvokeInfo {
	private String name;
	private JSONObject arguments;
	private boolean callBack;

	public InvokeInfo(String name, JSONObject arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	public String getName() {
		return name;
	}

	public JSONObject getArguments() {
		return arguments;
	}

	public boolean isCallBack() {
		return callBack;
	}
}
