/*
 * Holds a user's name and a volatile ActorState starting at NORMAL, so a state change made by one
 * thread is seen by threads that later call getState.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.auth.ActorState;

/**
 * A user known by name.
 */
public final class UserImpl implements User {

	private final String name;

	private volatile ActorState state = ActorState.NORMAL;

	public UserImpl(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public ActorState getState() {
		return this.state;
	}

	public void setState(final ActorState state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
