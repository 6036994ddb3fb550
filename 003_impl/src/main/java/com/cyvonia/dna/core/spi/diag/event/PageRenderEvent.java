package com.cyvonia.dna.core.spi.diag.event;

/**
 * The rendering of a page to the client.
 */
public interface PageRenderEvent extends LayerEvent {
}
