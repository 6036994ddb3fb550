package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.SiteState;
import com.cyvonia.dna.core.misc.SXElement;

import java.io.File;

/**
 * The DNA application: its root folder and settings, and its sessions.
 */
public interface Application {

	/**
	 * Whether the application runs in debug mode (setting
	 * com.cyvonia.dna.debug): settings files are read again when they change.
	 */
	public static final boolean IN_DEBUG_MODE = Boolean
			.getBoolean("com.cyvonia.dna.debug");

	/**
	 * The root folder of the installation (setting com.cyvonia.dna.rootpath).
	 */
	public File getDNARoot();

	/**
	 * The element of work/dna-server.xml under dna at the path of names, null
	 * if none.
	 */
	public SXElement getDNAConfig(String... path);

	public <TUserData> Session newSession(
			SessionIniter<TUserData> sessionIniter, TUserData userData);

	/**
	 * @throws com.cyvonia.dna.core.exception.SessionDisposedException
	 *             no live session has the id
	 */
	public Session getSession(long sessionID);

	/**
	 * The session of the system itself.
	 */
	public Session getSystemSession();

	/**
	 * The time spent in the database, in ms.
	 */
	public long getDBTimeused();

	/**
	 * The state of the default site.
	 */
	public SiteState getDefaultSiteState();
}
