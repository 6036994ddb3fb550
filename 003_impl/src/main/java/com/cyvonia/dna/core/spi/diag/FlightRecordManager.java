package com.cyvonia.dna.core.spi.diag;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Application;

/**
 * Holds the flight record factory the recorder bundle registers, if any.
 */
public final class FlightRecordManager {

	private static volatile FlightRecordFactory factory;

	private FlightRecordManager() {
	}

	/**
	 * Registers the factory, configured from the diag/jfr element of
	 * dna-server.xml.
	 */
	public static void registerFlightRecordFactory(
			final FlightRecordFactory factory) {
		final Application application = AppUtil.getDefaultApp();
		factory.setConfig(new FlightRecordConfig(application.getDNARoot(),
				application.getDNAConfig("diag", "jfr")));
		FlightRecordManager.factory = factory;
	}

	/**
	 * The factory registered, null if none (no flight recorder).
	 */
	public static FlightRecordFactory getFlightRecordFactory() {
		return factory;
	}
}
