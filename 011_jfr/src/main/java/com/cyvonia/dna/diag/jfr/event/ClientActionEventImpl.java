/*
 * Defines the client action event for the flight recorder, recorded with its thread but without a
 * stack trace, and sets its type to "UI".
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.ClientActionEvent;
import com.oracle.jrockit.jfr.EventDefinition;

@EventDefinition(path = "dna/runtime/client_action", name = "DNA Client Action", description = "DNA Client Action", stacktrace = false, thread = true)
public class ClientActionEventImpl extends LayerEventImpl implements
		ClientActionEvent {
	public ClientActionEventImpl() {
		setType("UI");
	}
}
