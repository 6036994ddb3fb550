/*
 * Task naming a UI entry and optionally its class, dispatched with one of the create, modify or
 * remove methods.
 */
package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.core.invoke.Task;

public class UIEntryTask extends Task<UIEntryTask.TMethod> {
	public enum TMethod {
		CREATE, MODIFY, REMOVE
	}

	private String entryName;
	private Class<? extends UIEntry> clazz;

	public UIEntryTask(String entryName, Class<? extends UIEntry> clazz) {
		this.entryName = entryName;
		this.clazz = clazz;
	}

	/**
	 * Leaves the class null, so getEntryClass returns null for tasks built this way.
	 */
	public UIEntryTask(String entryName) {
		this.entryName = entryName;
	}

	public Class<? extends UIEntry> getEntryClass() {
		return this.clazz;
	}

	public String getEntryName() {
		return this.entryName;
	}
}
