/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It hands on to the JDK's own flight
 * recorder (jdk.jfr): the events are jdk.jfr events, named by their class.
 */
package com.oracle.jrockit.jfr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jdk.jfr.FlightRecorder;

/**
 * A producer of events: registered, its event classes are registered with
 * the flight recorder. Each event class gets an id, its index among all the
 * registered producers' events.
 */
public class Producer {
	private static final List<Producer> registered = new CopyOnWriteArrayList<Producer>();
	private static final List<Class<? extends InstantEvent>> ids = new CopyOnWriteArrayList<Class<? extends InstantEvent>>();

	private final String name;
	private final List<Class<? extends InstantEvent>> events = new ArrayList<Class<? extends InstantEvent>>();
	private boolean isRegistered;

	public Producer(String name, String description, String uri) {
		this.name = name;
	}

	public void addEvent(Class<?> eventClass) {
		if (!InstantEvent.class.isAssignableFrom(eventClass) || eventClass.getAnnotation(EventDefinition.class) == null) {
			throw new IllegalArgumentException(eventClass + " is no event definition");
		}
		this.events.add(eventClass.asSubclass(InstantEvent.class));
	}

	public synchronized void register() {
		if (this.isRegistered) {
			return;
		}
		for (Class<? extends InstantEvent> event : this.events) {
			FlightRecorder.register(event);
			ids.add(event);
		}
		this.isRegistered = true;
		registered.add(this);
	}

	public boolean isEnabled() {
		return this.isRegistered && FlightRecorder.isAvailable();
	}

	public String getName() {
		return this.name;
	}

	public List<Class<? extends InstantEvent>> getEvents() {
		return this.events;
	}

	/** the producers registered */
	public static List<Producer> getRegistered() {
		return registered;
	}

	public static int idOf(Class<? extends InstantEvent> event) {
		return ids.indexOf(event);
	}

	public static Class<? extends InstantEvent> eventOf(int id) {
		return ids.get(id);
	}
}
