package com.cyvonia.dna.core.situation;

/**
 * Carries a message from the situation that broadcasts it to the listeners.
 */
public interface MessageTransmitter<TMessage> {
}
