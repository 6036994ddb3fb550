/*
 * Pairs a target widget with a listener interface type; the constructor stores both as given, null
 * included, and there are no setters.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.wt.widgets.Widget;

public class RelativeTarget {
	
	private Widget		targetWidget;
	
	private Class<? extends WTEventListener>	listenerClass;
	
	
	public RelativeTarget(Widget targetWidget, Class<? extends WTEventListener> listenerClass) {
		this.targetWidget = targetWidget;
		this.listenerClass = listenerClass;
	}
	
	public Widget getTargetWidget(){
		return targetWidget;
	}
	
	public Class<? extends WTEventListener> getListenerClass(){
		return listenerClass;
	}

}
