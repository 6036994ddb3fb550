/*
 * Holds a core Context together with an entry name; both are set by the constructor and only read
 * afterwards.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.core.Context;

public class UIEntryContext {
	
	private Context context;
	
	public Context getContext() {
		return context ;
	}

	private String entryName;
	
	public String getEntryName() {
		return entryName;
	}

	public UIEntryContext(Context context , String entryName){
		this.context = context ;
		this.entryName = entryName ;
	}
}
