/*
 * Record pairing a UI entry name with its entry class, stored by UIEntryHandlerService and keyed
 * by the name.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.core.def.obja.StructClass;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.UIEntryInfo;

@StructClass
class UIEntryInfoImpl implements UIEntryInfo {

	private String entryName;
	private Class<? extends UIEntry> clazz;

	/**
	 * Both values are set only here; the class has no setters.
	 */
	public UIEntryInfoImpl(final String entryName,
			final Class<? extends UIEntry> clazz) {
		this.entryName = entryName;
		this.clazz = clazz;
	}

	@Override
	public Class<? extends UIEntry> getEntryClass() {
		return this.clazz;
	}

	@Override
	public String getEntryName() {
		return this.entryName;
	}

}
