package com.cyvonia.dna.core.auth;

/**
 * The state of a user or role.
 */
public enum ActorState {
	NORMAL, DISABLED, DISPOSED
}
