package com.cyvonia.dna.core.spi.diag.event;

/**
 * The invocation of a service method.
 */
public interface InvokeEvent extends LayerEvent {
}
