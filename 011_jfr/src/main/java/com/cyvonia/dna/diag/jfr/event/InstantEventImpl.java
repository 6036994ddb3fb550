/*
 * Adapts the JRockit instant event to the DNA interface, where finish commits the event at once.
 */
package com.cyvonia.dna.diag.jfr.event;

import com.oracle.jrockit.jfr.InstantEvent;

public abstract class InstantEventImpl extends InstantEvent implements
		com.cyvonia.dna.core.spi.diag.event.InstantEvent {
	public final void finish() {
		this.commit();
	}
}
