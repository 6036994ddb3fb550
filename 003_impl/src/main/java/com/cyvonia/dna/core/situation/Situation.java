package com.cyvonia.dna.core.situation;

import com.cyvonia.dna.core.Context;

/**
 * A context that lives as long as a part of the user interface, and passes
 * messages between the parts.
 */
public interface Situation extends Context {

	/**
	 * Registers a listener for messages of the class (and its subclasses).
	 */
	public <TMessage> MessageListenerRegHandle<TMessage> regMessageListener(
			Class<TMessage> messageClass,
			MessageListener<? super TMessage> listener);

	/**
	 * Delivers the message to the listeners of this situation and of its sub
	 * situations, until a listener terminates it.
	 */
	public <TMessage> void broadcastMessage(TMessage message);

	/**
	 * Delivers the message to the listeners of this situation, then to the
	 * listeners of its parent situations that listen to sub messages, until a
	 * listener terminates it.
	 */
	public <TMessage> void bubbleMessage(TMessage message);
}
