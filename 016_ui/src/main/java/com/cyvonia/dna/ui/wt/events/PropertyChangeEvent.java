/*
 * Immutable event carrying the name of a changed property with its old and new values, either of
 * which may be null; the source is kept by EventObject.
 */
package com.cyvonia.dna.ui.wt.events;

import java.util.EventObject;

/**
 * 属性值改变事件
 */
public class PropertyChangeEvent extends EventObject {
	static final long serialVersionUID = 20080508L;

	private final String propertyName;

	private final Object oldValue;

	private final Object newValue;

	public PropertyChangeEvent(Object source, String propertyName,
			Object oldValue, Object newValue) {
		super(source);
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
