/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It hands on to the JDK's own flight
 * recorder (jdk.jfr): the events are jdk.jfr events, named by their class.
 */
package com.oracle.jrockit.jfr.client;

import com.oracle.jrockit.jfr.Producer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.openmbean.CompositeData;

import jdk.jfr.Recording;

/**
 * A recording: the preset's settings, then those of each event id, applied
 * when it starts. The JDK writes no compressed recordings: the flag is kept
 * and the file is written plain.
 */
public class FlightRecordingClient {
	private final Recording recording = new Recording();
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private boolean compressed;

	FlightRecordingClient(String name) {
		this.recording.setName(name);
	}

	public void setDuration(long ms) {
		this.recording.setDuration(Duration.ofMillis(ms));
	}

	public void setToDisk(boolean toDisk) {
		this.recording.setToDisk(toDisk);
	}

	public void setDestination(String path) throws IOException {
		this.recording.setDestination(Paths.get(path));
	}

	public void setDestinationCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	public void setEventDefaults(List<CompositeData> settings) {
		for (CompositeData setting : settings) {
			this.settings.put((String) setting.get("key"), (String) setting.get("value"));
		}
	}

	public void setEventEnabled(int id, boolean enabled) {
		this.settings.put(name(id) + "#enabled", String.valueOf(enabled));
	}

	public void setStackTraceEnabled(int id, boolean enabled) {
		this.settings.put(name(id) + "#stackTrace", String.valueOf(enabled));
	}

	public void setThreshold(int id, long ns) {
		this.settings.put(name(id) + "#threshold", ns + " ns");
	}

	public void start() {
		this.recording.setSettings(this.settings);
		this.recording.start();
	}

	@Override
	public String toString() {
		return this.recording.getName() + (this.compressed ? " (compressed asked)" : "");
	}

	private static String name(int id) {
		return Producer.eventOf(id).getName();
	}
}
