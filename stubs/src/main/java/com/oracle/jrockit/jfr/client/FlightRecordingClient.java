/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It lets the code run: no flight recorder
 * is ever found here, so producers stay disabled and nothing is recorded.
 */
package com.oracle.jrockit.jfr.client;

import java.util.List;

import javax.management.openmbean.CompositeData;

/**
 * A recording of the flight recorder; only the recorder creates one.
 */
public abstract class FlightRecordingClient {
	public abstract void setDuration(long ms);

	public abstract void setToDisk(boolean toDisk);

	public abstract void setDestination(String path);

	public abstract void setDestinationCompressed(boolean compressed);

	public abstract void setEventDefaults(List<CompositeData> settings);

	public abstract void setEventEnabled(int id, boolean enabled);

	public abstract void setStackTraceEnabled(int id, boolean enabled);

	public abstract void setThreshold(int id, long ns);

	public abstract void start();
}
