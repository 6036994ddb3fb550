package com.cyvonia.dna.core.spi.diag;

import java.io.File;

/**
 * Starts flight recordings; a recorder bundle registers one with
 * {@link FlightRecordManager}.
 */
public interface FlightRecordFactory {

	/**
	 * Called once, when the factory is registered.
	 */
	public void setConfig(FlightRecordConfig config);

	/**
	 * Starts a recording into the folder for the minutes given (the
	 * configured folder and duration when null or 0).
	 */
	public void createFlightRecord(File path, int duration);
}
