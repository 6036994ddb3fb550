/*
 * Publishes two task handlers that replace the user of the calling context's session. Both cast
 * the context's login to SessionImpl, so they work only on sessions this core creates.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.auth.ChangeSessionUserTask;
import com.cyvonia.dna.core.spi.auth.LoginTask;

/**
 * The core's own handlers of the session's user.
 */
final class AuthService extends Service {

	AuthService() {
		super("DNA session user service");
	}

	@Publish
	final class ChangeSessionUserHandler extends
			SimpleTaskMethodHandler<ChangeSessionUserTask> {

		ChangeSessionUserHandler() {
			super(AuthService.this);
		}

		/**
		 * Sets the task's user with no check of its own.
		 */
		@Override
		protected void handle(final Context context,
				final ChangeSessionUserTask task) {
			((SessionImpl) context.getLogin()).setUser(task.user);
		}
	}

	/**
	 * Logs in the user that a published provider finds for the name and
	 * password (it checks them).
	 */
	@Publish
	final class LoginHandler extends SimpleTaskMethodHandler<LoginTask> {

		LoginHandler() {
			super(AuthService.this);
		}

		@Override
		protected void handle(final Context context, final LoginTask task) {
			final User user = context.find(User.class, task.userName,
					task.password);
			// Throws before setUser, so a failed login leaves the session's current user in place.
			if (user == null) {
				throw new IllegalArgumentException("login of \""
						+ task.userName + "\" failed");
			}
			((SessionImpl) context.getLogin()).setUser(user);
		}
	}
}
