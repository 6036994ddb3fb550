package com.cyvonia.dna.core.spi.auth;

import com.cyvonia.dna.core.invoke.SimpleTask;

/**
 * Logs the session of the context in as a user.
 */
public class LoginTask extends SimpleTask {

	public final String userName;

	public final String password;

	public LoginTask(final String userName, final String password) {
		this.userName = userName;
		this.password = password;
	}
}
