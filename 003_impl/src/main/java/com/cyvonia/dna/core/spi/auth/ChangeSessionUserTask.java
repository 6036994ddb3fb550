package com.cyvonia.dna.core.spi.auth;

import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.invoke.SimpleTask;

/**
 * Sets the user of the session of the context.
 */
public class ChangeSessionUserTask extends SimpleTask {

	public final User user;

	public ChangeSessionUserTask(final User user) {
		this.user = user;
	}
}
