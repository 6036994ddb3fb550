package com.cyvonia.dna.core.spi.diag.event;

/**
 * An event the diagnostics (the flight recorder) may record.
 */
public interface DiagEvent {
}
