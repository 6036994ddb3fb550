package com.cyvonia.dna.core.spi.diag.event;

/**
 * An event with a duration: from start to finish.
 */
public interface TimedEvent extends DiagEvent {

	public void start();

	public void finish();
}
