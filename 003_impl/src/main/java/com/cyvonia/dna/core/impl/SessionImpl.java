/*
 * Holds one session's identity, user, locale, attached data and remote info, and opens contexts
 * for it. newContext refuses once markDisposed has run and stamps lastActive. It returns either a
 * plain context or, for a non-system session, the session's single situation context, which
 * situationDisposed clears again. The application checks isIdleExpired against the limits set
 * through the two timeout setters, and dispose hands the session to the application.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.exception.SessionDisposedException;
import com.cyvonia.dna.core.exception.SituationReentrantException;
import com.cyvonia.dna.core.exception.UnsupportedContextKindException;
import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.RemoteInfoSPI;
import com.cyvonia.dna.core.spi.application.Session;

import java.util.Locale;

/**
 * A session of the application.
 */
final class SessionImpl implements Session {

	private final ApplicationImpl application;

	private final long id;

	private final long verificationCode;

	private final boolean system;

	private final RemoteInfoImpl remoteInfo = new RemoteInfoImpl();

	private volatile Object data;

	private volatile User user;

	/**
	 * Starts at the JVM default, and setLocale falls back to it on null, so getLocale never
	 * returns null.
	 */
	private volatile Locale locale = Locale.getDefault();

	private volatile boolean disposed;

	/**
	 * the situation context open now, null if none
	 */
	private SituationImpl situation;

	SessionImpl(final ApplicationImpl application, final long id,
			final long verificationCode, final User user, final boolean system) {
		this.application = application;
		this.id = id;
		this.verificationCode = verificationCode;
		this.user = user;
		this.system = system;
	}

	public long getID() {
		return this.id;
	}

	public long getVerificationCode() {
		return this.verificationCode;
	}

	public Application getApplication() {
		return this.application;
	}

	public User getUser() {
		return this.user;
	}

	void setUser(final User user) {
		if (user == null) {
			// The user can be replaced but never cleared through this setter.
			throw new NullPointerException("user");
		}
		this.user = user;
	}

	public Locale getLocale() {
		return this.locale;
	}

	public void setLocale(final Locale locale) {
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public Object getData() {
		return this.data;
	}

	/**
	 * Returns the value that was replaced, so callers can restore or release it.
	 */
	public Object setData(final Object data) {
		final Object old = this.data;
		this.data = data;
		return old;
	}

	public RemoteInfoSPI getRemoteInfo() {
		return this.remoteInfo;
	}

	boolean isDisposed() {
		return this.disposed;
	}

	public ContextSPI newContext(final boolean situation) {
		if (this.disposed) {
			throw new SessionDisposedException(
					SessionDisposedException.SessionDisposedKind.OBSOLETE);
		}
		// Every opened context, plain or situation, counts as activity for isIdleExpired.
		this.lastActive = System.currentTimeMillis();
		if (!situation) {
			// Plain contexts may be opened any number of times, including on the system session.
			return new SituationImpl(this.application, this, null, null, null);
		}
		if (this.system) {
			throw new UnsupportedContextKindException(
					"the system session has no situation");
		}
		// The check and the set run under the session lock, so at most one situation context is
		// open per session; further requests fail until situationDisposed clears it.
		synchronized (this) {
			if (this.situation != null) {
				throw new SituationReentrantException();
			}
			this.situation = new SituationImpl(this.application, this, null,
					null, null);
			this.situation.sessionSituation = true;
			return this.situation;
		}
	}

	synchronized void situationDisposed(final SituationImpl situation) {
		// Compares by identity, so disposing a stale context cannot clear a newer situation.
		if (this.situation == situation) {
			this.situation = null;
		}
	}

	/**
	 * idle minutes and heartbeat seconds allowed (0 for no limit), and when
	 * the last context was opened
	 */
	private volatile int timeoutMinutes, heartbeatTimeoutSec;

	private volatile long lastActive = System.currentTimeMillis();

	public void setSessionTimeoutMinutes(final int minutes) {
		this.timeoutMinutes = minutes;
		// Each limit change calls watchTimeouts on the application.
		this.application.watchTimeouts();
	}

	public void setHeartbeatTimeoutSec(final int seconds) {
		this.heartbeatTimeoutSec = seconds;
		this.application.watchTimeouts();
	}

	/**
	 * Whether no context was opened within the limits.
	 */
	boolean isIdleExpired(final long now) {
		// Example: with timeoutMinutes 30 and heartbeatTimeoutSec 0, the session expires once more
		// than 1,800,000 ms pass since lastActive; a limit of 0 is ignored, and when both are set
		// the shorter one decides.
		final long idle = now - this.lastActive;
		// The long constants make the multiplication long, so a large minute count cannot overflow
		// int.
		return (this.timeoutMinutes > 0 && idle > this.timeoutMinutes * 60000L)
				|| (this.heartbeatTimeoutSec > 0 && idle > this.heartbeatTimeoutSec * 1000L);
	}

	public void dispose(final long timeout) {
		// The system session cannot be disposed on its own; it lasts as long as the application.
		if (this.system) {
			throw new UnsupportedOperationException(
					"the system session lasts as long as the application");
		}
		this.application.disposeSession(this, timeout);
	}

	/**
	 * Marks the session disposed; false if it was already.
	 */
	synchronized boolean markDisposed() {
		// A repeated call returns false, so only the first disposer acts on the session.
		if (this.disposed) {
			return false;
		}
		this.disposed = true;
		return true;
	}

	@Override
	public String toString() {
		return "session " + this.id + " of " + this.user;
	}
}
