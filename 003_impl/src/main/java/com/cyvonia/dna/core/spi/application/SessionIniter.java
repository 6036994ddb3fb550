package com.cyvonia.dna.core.spi.application;

/**
 * Initialises a new session from what its creator hands in.
 */
public interface SessionIniter<TUserData> {

	public void initSession(Session session, TUserData userData)
			throws Throwable;
}
