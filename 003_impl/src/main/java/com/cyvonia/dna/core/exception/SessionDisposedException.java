package com.cyvonia.dna.core.exception;

/**
 * The session is disposed, or no session has the id.
 */
public class SessionDisposedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public enum SessionDisposedKind {
		/**
		 * timed out, disposed or never there
		 */
		OBSOLETE,
		/**
		 * its user is no longer valid
		 */
		USERINVALID
	}

	public final SessionDisposedKind kind;

	public SessionDisposedException(final SessionDisposedKind kind) {
		super("session disposed: " + kind);
		this.kind = kind;
	}
}
