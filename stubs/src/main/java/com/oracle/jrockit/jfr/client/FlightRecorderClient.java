/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It lets the code run: no flight recorder
 * is ever found here, so producers stay disabled and nothing is recorded.
 */
package com.oracle.jrockit.jfr.client;

import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.management.openmbean.CompositeData;

/**
 * The client of the flight recorder MBean; it can't be created where the
 * recorder is missing.
 */
public class FlightRecorderClient {
	public static final String MBEAN = "com.oracle.jrockit:type=FlightRecorder";

	public FlightRecorderClient() throws InstanceNotFoundException {
		if (!oracle.jrockit.jfr.JFR.get().active()) {
			throw new InstanceNotFoundException(MBEAN + " (only JRockit and Oracle JDK 7u4-8 have it)");
		}
	}

	public List<CompositeData> getAvailablePresets() {
		throw new UnsupportedOperationException(MBEAN);
	}

	public List<CompositeData> getProducers() {
		throw new UnsupportedOperationException(MBEAN);
	}

	public FlightRecordingClient createRecordingObject(String name) {
		throw new UnsupportedOperationException(MBEAN);
	}
}
