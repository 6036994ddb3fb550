/*
 * Defines the service init event with thread and no stack trace, has no description, and sets its
 * type to "ServiceInit".
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.ServiceInitEvent;
import com.oracle.jrockit.jfr.EventDefinition;

@EventDefinition(path = "dna/runtime/serviceinit", name = "DNA Service Init", stacktrace = false, thread = true)
public class ServiceInitEventImpl extends LayerEventImpl implements
		ServiceInitEvent {
	public ServiceInitEventImpl() {
		setType("ServiceInit");
	}
}
