package com.cyvonia.dna.core.spi.diag.event;

/**
 * The initialisation of a service.
 */
public interface ServiceInitEvent extends LayerEvent {
}
