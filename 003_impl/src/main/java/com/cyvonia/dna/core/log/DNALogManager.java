/*
 * Caches one Logger per name in a concurrent map. When two threads race, each may build one, but
 * putIfAbsent makes every caller receive the instance stored first.
 */
package com.cyvonia.dna.core.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Gives the loggers of the core, one per name.
 */
public final class DNALogManager {

	private static final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();

	private DNALogManager() {
	}

	public static Logger getLogger(final String name) {
		Logger logger = loggers.get(name);
		if (logger == null) {
			final Logger created = new Logger(name);
			logger = loggers.putIfAbsent(name, created);
			if (logger == null) {
				logger = created;
			}
		}
		return logger;
	}
}
