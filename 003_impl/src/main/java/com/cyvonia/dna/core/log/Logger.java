/*
 * Each level method maps onto a java.util.logging level and funnels into one private log call.
 * Fatal and error both become SEVERE, warn becomes WARNING, info becomes INFO and debug becomes
 * FINE. The text gains the context's login ID when there is one, and it can be echoed to standard
 * error.
 */
package com.cyvonia.dna.core.log;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.Login;

import java.util.logging.Level;

/**
 * A logger of the core. It writes through java.util.logging under the name
 * "com.cyvonia.dna." plus its own; the login of the context given (if any)
 * goes into the line. The flag asks for the message on the console (standard
 * error) as well.
 */
public final class Logger {

	private final java.util.logging.Logger logger;

	Logger(final String name) {
		this.logger = java.util.logging.Logger.getLogger("com.cyvonia.dna."
				+ name);
	}

	public void logFatal(final Context context, final Object message,
			final boolean console) {
		this.log(Level.SEVERE, context, message, null, console);
	}

	public void logFatal(final Context context, final String message,
			final Throwable e, final boolean console) {
		this.log(Level.SEVERE, context, message, e, console);
	}

	public void logError(final Context context, final Object message,
			final boolean console) {
		this.log(Level.SEVERE, context, message, null, console);
	}

	public void logError(final Context context, final String message,
			final Throwable e, final boolean console) {
		this.log(Level.SEVERE, context, message, e, console);
	}

	public void logWarn(final Context context, final Object message,
			final boolean console) {
		this.log(Level.WARNING, context, message, null, console);
	}

	public void logInfo(final Context context, final Object message,
			final boolean console) {
		this.log(Level.INFO, context, message, null, console);
	}

	public void logInfo(final Context context, final String message,
			final Throwable e, final boolean console) {
		this.log(Level.INFO, context, message, e, console);
	}

	public void logDebug(final Context context, final Object message,
			final boolean console) {
		this.log(Level.FINE, context, message, null, console);
	}

	public void logDebug(final Context context, final String message,
			final Throwable e, final boolean console) {
		this.log(Level.FINE, context, message, e, console);
	}

	private void log(final Level level, final Context context, Object message,
			Throwable e, final boolean console) {
		// A Throwable passed as the message becomes the logged exception, and its toString becomes
		// the text, so its stack trace is kept.
		if (e == null && message instanceof Throwable) {
			e = (Throwable) message;
			message = e.toString();
		}
		// String.valueOf turns a null message into "null" rather than failing.
		String text = String.valueOf(message);
		if (context != null) {
			final Login login = context.getLogin();
			if (login != null) {
				// For example, a login with ID 7 and the message "hello" gives "[session 7]
				// hello".
				text = "[session " + login.getID() + "] " + text;
			}
		}
		this.logger.log(level, text, e);
		// The console copy is printed whatever level the java.util.logging logger lets through, so
		// a FINE message still reaches standard error when asked.
		if (console) {
			System.err.println(text);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
