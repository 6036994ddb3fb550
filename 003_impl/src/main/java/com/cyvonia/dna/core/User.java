package com.cyvonia.dna.core;

import com.cyvonia.dna.core.auth.ActorState;
import com.cyvonia.dna.core.impl.UserImpl;

/**
 * A user of the system.
 */
public interface User {

	/**
	 * The user of a session nobody has logged in to.
	 */
	public static final User anonym = new UserImpl("anonym");

	public String getName();

	public ActorState getState();
}
