/*
 * Event passed to GraphicalListener callbacks; the EventActionValue form carries the client action
 * whose custom fields and item eid describe the change.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;

@Deprecated
public class GraphicalEvent extends WTEventObject {

	public GraphicalEvent(Object source) {
		super(source);
	}

	public GraphicalEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
	}

}
