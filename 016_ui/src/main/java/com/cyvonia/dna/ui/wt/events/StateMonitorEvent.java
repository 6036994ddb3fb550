/*
 * Event that carries a Context in a final public field beside its source, using only the
 * one-argument base constructor.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.core.Context;

/**
 * 运行时（runtime）或是有状态（stateful）的视图处理检查事件类。
 * @see StateMonitorListener
 * 
 */
public class StateMonitorEvent extends WTEventObject {
	static final long serialVersionUID = 20081113L;
	
	public final Context context;
	
	public StateMonitorEvent(Object source, Context context) {
		super(source);
		this.context = context;
	}
}
