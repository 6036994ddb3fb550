/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It hands on to the JDK's own flight
 * recorder (jdk.jfr): the events are jdk.jfr events, named by their class.
 */
package com.oracle.jrockit.jfr.client;

import com.oracle.jrockit.jfr.EventDefinition;
import com.oracle.jrockit.jfr.InstantEvent;
import com.oracle.jrockit.jfr.Producer;
import com.oracle.jrockit.jfr.TimedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import jdk.jfr.Configuration;
import jdk.jfr.FlightRecorder;

/**
 * The client of the flight recorder: the JDK's presets (configurations), the
 * registered producers and their events, new recordings.
 */
public class FlightRecorderClient {
	private static final CompositeType SETTING, PRESET, EVENT, PRODUCER;

	static {
		try {
			SETTING = new CompositeType("setting", "setting", new String[] { "key", "value" },
					new String[] { "key", "value" }, new OpenType<?>[] { SimpleType.STRING, SimpleType.STRING });
			PRESET = new CompositeType("preset", "preset", new String[] { "name", "settings" },
					new String[] { "name", "settings" }, new OpenType<?>[] { SimpleType.STRING, new ArrayType<CompositeData[]>(1, SETTING) });
			EVENT = new CompositeType("event", "event", new String[] { "name", "path", "id", "isTimed" },
					new String[] { "name", "path", "id", "isTimed" },
					new OpenType<?>[] { SimpleType.STRING, SimpleType.STRING, SimpleType.INTEGER, SimpleType.BOOLEAN });
			PRODUCER = new CompositeType("producer", "producer", new String[] { "name", "events" },
					new String[] { "name", "events" }, new OpenType<?>[] { SimpleType.STRING, new ArrayType<CompositeData[]>(1, EVENT) });
		} catch (OpenDataException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public FlightRecorderClient() throws InstanceNotFoundException {
		if (!FlightRecorder.isAvailable()) {
			throw new InstanceNotFoundException("no flight recorder in this JVM");
		}
	}

	public List<CompositeData> getAvailablePresets() throws OpenDataException {
		List<CompositeData> presets = new ArrayList<CompositeData>();
		for (Configuration configuration : Configuration.getConfigurations()) {
			List<CompositeData> settings = new ArrayList<CompositeData>();
			for (Map.Entry<String, String> e : configuration.getSettings().entrySet()) {
				settings.add(new CompositeDataSupport(SETTING, new String[] { "key", "value" },
						new Object[] { e.getKey(), e.getValue() }));
			}
			presets.add(new CompositeDataSupport(PRESET, new String[] { "name", "settings" },
					new Object[] { configuration.getName(), settings.toArray(new CompositeData[0]) }));
		}
		return presets;
	}

	public List<CompositeData> getProducers() throws OpenDataException {
		List<CompositeData> producers = new ArrayList<CompositeData>();
		for (Producer producer : Producer.getRegistered()) {
			List<CompositeData> events = new ArrayList<CompositeData>();
			for (Class<? extends InstantEvent> event : producer.getEvents()) {
				EventDefinition definition = event.getAnnotation(EventDefinition.class);
				events.add(new CompositeDataSupport(EVENT, new String[] { "name", "path", "id", "isTimed" },
						new Object[] { definition.name(), definition.path(), Integer.valueOf(Producer.idOf(event)),
								Boolean.valueOf(TimedEvent.class.isAssignableFrom(event)) }));
			}
			producers.add(new CompositeDataSupport(PRODUCER, new String[] { "name", "events" },
					new Object[] { producer.getName(), events.toArray(new CompositeData[0]) }));
		}
		return producers;
	}

	public FlightRecordingClient createRecordingObject(String name) {
		return new FlightRecordingClient(name);
	}
}
