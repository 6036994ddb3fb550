package com.cyvonia.dna.ui.custom.pageframe.internal;

/**
 * 标题 :  <p>
 * 描述 : 这是ActeeState
 * <pre>描述一个Actee的ID及其状态</pre>
 */
public class ActeeState {

	public String id;//Actee的ID
	public boolean state;//Actee的状态
	public ActeeState(String id, boolean state){
		this.id = id;
		this.state = state;
	}
}
