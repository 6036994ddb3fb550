/*
 * start begins timing only when this event type is enabled and remembers that it did. finish ends
 * and commits only after such a start, so a disabled event or a finish without a start records
 * nothing.
 */
package com.cyvonia.dna.diag.jfr.event;

import com.oracle.jrockit.jfr.TimedEvent;

public abstract class TimedEventImpl extends TimedEvent implements
		com.cyvonia.dna.core.spi.diag.event.TimedEvent {
	private boolean started;

	public final void start() {
		if (getEventInfo().isEnabled()) {
			begin();
			started = true;
		}
	}

	public final void finish() {
		if (started) {
			end();
			commit();
		}
	}
}
