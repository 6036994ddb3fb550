package com.cyvonia.dna.core.situation;

/**
 * Carries a message from the situation that broadcasts it to the listeners.
 */
public interface MessageTransmitter<TMessage> {

	/**
	 * Stops passing the message on to further listeners.
	 */
	public void terminate();

	/**
	 * The registration of the listener that receives the message now.
	 */
	public MessageListenerRegHandle<TMessage> getRegHandle();
}
