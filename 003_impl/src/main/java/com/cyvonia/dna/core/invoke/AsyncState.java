package com.cyvonia.dna.core.invoke;

/**
 * The state of an asynchronous task.
 */
public enum AsyncState {
	PROCESSING(false), FINISHED(true), ERROR(true), CANCELED(true);

	/**
	 * whether the task has stopped
	 */
	public final boolean stopped;

	private AsyncState(final boolean stopped) {
		this.stopped = stopped;
	}
}
