package com.cyvonia.dna.core.invoke;

/**
 * The handle of a task that runs asynchronously.
 */
public interface AsyncHandle {

	public AsyncState getState();

	/**
	 * The part of the work done, from 0 to 1.
	 */
	public float getProgress();

	public void cancel();
}
