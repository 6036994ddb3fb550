/*
 * Carries a clicked footer button's id to the popup frame's listener.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

public class OperateActionMessage {

	private String id;
	public OperateActionMessage(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
}
