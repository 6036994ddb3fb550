/*
 * Handles a remote call by working on the RemoteChannel it is given.
 */
package com.cyvonia.dna.ui.wt.rs;

public interface IRemoteService {

	void handle(RemoteChannel channel) throws Throwable;
}
