package com.cyvonia.dna.core.spi.diag.event;

/**
 * An event of one moment, recorded when it finishes.
 */
public interface InstantEvent extends DiagEvent {

	public void finish();
}
