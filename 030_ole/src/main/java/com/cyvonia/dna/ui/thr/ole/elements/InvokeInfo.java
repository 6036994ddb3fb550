/*
 * Holds one queued OLE method call: its name, its Variant arguments (which may be null), and
 * whether a callback waits for its result.
 */
package com.cyvonia.dna.ui.thr.ole.elements;

import com.cyvonia.dna.ui.thr.ole.Variant;

public class InvokeInfo {
	
	private String name;
	
	private Variant[] arguments;
	
	private boolean callBack;
	
	public InvokeInfo(String name, Variant[] arguments, boolean callBack) {
		this.name = name;
		this.arguments = arguments;
		this.callBack = callBack;
	}

	public String getName() {
		return name;
	}
	
	public Variant[] getArguments(){
		return arguments;
	}

	public boolean isCallBack() {
		return callBack;
	}
	
}
