package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.Login;

import java.util.Locale;

/**
 * A session: a login with an id, a verification code, the data of its user
 * interface and the contexts its requests run in.
 */
public interface Session extends Login {

	public long getVerificationCode();

	public Application getApplication();

	public Object getData();

	/**
	 * @return the data set before
	 */
	public Object setData(Object data);

	public void setLocale(Locale locale);

	public RemoteInfoSPI getRemoteInfo();

	/**
	 * A new context of the session.
	 * 
	 * @param situation
	 *            true for the session's situation (the context the user
	 *            interface runs in), of which one only may be open at a time
	 * @throws com.cyvonia.dna.core.exception.SessionDisposedException
	 *             the session is disposed
	 * @throws com.cyvonia.dna.core.exception.SituationReentrantException
	 *             the situation is open already
	 * @throws com.cyvonia.dna.core.exception.UnsupportedContextKindException
	 *             the session has no situation (the system session)
	 */
	public ContextSPI newContext(boolean situation);

	/**
	 * The minutes the session may stay idle; 0 for no limit.
	 */
	public void setSessionTimeoutMinutes(int minutes);

	/**
	 * The seconds the client may go without a heartbeat; 0 for no limit.
	 */
	public void setHeartbeatTimeoutSec(int seconds);

	/**
	 * Disposes the session after the time given (ms; 0 at once).
	 */
	public void dispose(long timeout);
}
