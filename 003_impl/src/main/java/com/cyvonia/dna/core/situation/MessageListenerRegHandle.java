package com.cyvonia.dna.core.situation;

/**
 * The registration of a message listener in a situation.
 */
public interface MessageListenerRegHandle<TMessage> {

	/**
	 * Removes the listener from its situation.
	 */
	public void unRegister();

	/**
	 * Suspends (false) or resumes (true) the delivery of messages to the
	 * listener.
	 */
	public void setEnabled(boolean enabled);

	/**
	 * Whether the listener also receives the messages that sub situations
	 * bubble up.
	 */
	public void setListenSubMessage(boolean listenSubMessage);
}
