/*
 * Receiver handed to OleFrame.invoke; invokeFinished takes a message string.
 */
package com.cyvonia.dna.ui.thr.ole;

public interface CallBack {

	public void invokeFinished(final String message);
}
