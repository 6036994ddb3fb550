/*
 * Sends UI messages and exceptions to the core logging system under the "ui" logger: both log
 * overloads report at fatal level, while logError reports at error level.
 */
package com.cyvonia.dna.ui.common.internal;

import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;

public final class LogUtil
{
	public static void log( Object message )
	{
		// The logger is looked up by name on every call, and this class keeps no logger of its
		// own.
		final Logger logger = DNALogManager.getLogger( "ui" );
		logger.logFatal( null, message, false );
	}
	public static void log( Throwable throwable )
	{
		final Logger logger = DNALogManager.getLogger( "ui" );
		logger.logFatal( null, throwable, false );
	}
	public static void logError( Object message )
	{
		final Logger logger = DNALogManager.getLogger( "ui" );
		logger.logError( null, message, false );
	}
}
