/*
 * Event passed to ValueChangeListener, carrying only the object that raised it.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {

	private static final long serialVersionUID = 1587300348903326084L;

	public ValueChangeEvent(Object source) {
		super(source);
	}
	

}
