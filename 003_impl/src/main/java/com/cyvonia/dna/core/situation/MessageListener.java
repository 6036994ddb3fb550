package com.cyvonia.dna.core.situation;

/**
 * Receives messages broadcast in a situation.
 */
public interface MessageListener<TMessage> {

	public void onMessage(Situation context, TMessage message,
			MessageTransmitter<TMessage> transmitter);
}
