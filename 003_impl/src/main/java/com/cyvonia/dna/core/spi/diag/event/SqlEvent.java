package com.cyvonia.dna.core.spi.diag.event;

/**
 * The execution of an SQL statement.
 */
public interface SqlEvent extends LayerEvent {
}
