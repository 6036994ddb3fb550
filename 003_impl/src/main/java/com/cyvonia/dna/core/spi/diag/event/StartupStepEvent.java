package com.cyvonia.dna.core.spi.diag.event;

/**
 * A step of the start of the application.
 */
public interface StartupStepEvent extends LayerEvent {
}
