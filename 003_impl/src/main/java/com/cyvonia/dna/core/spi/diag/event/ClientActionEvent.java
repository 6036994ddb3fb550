package com.cyvonia.dna.core.spi.diag.event;

/**
 * The handling of an action of the client.
 */
public interface ClientActionEvent extends LayerEvent {
}
