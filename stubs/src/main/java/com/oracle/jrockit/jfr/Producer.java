/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It lets the code run: no flight recorder
 * is ever found here, so producers stay disabled and nothing is recorded.
 */
package com.oracle.jrockit.jfr;

import java.util.ArrayList;
import java.util.List;

/**
 * A producer of events: it holds its event classes; registered, it is enabled
 * only where a flight recorder runs.
 */
public class Producer {
	private final String name;
	private final List<Class<? extends InstantEvent>> events = new ArrayList<Class<? extends InstantEvent>>();
	private boolean registered;

	public Producer(String name, String description, String uri) {
		this.name = name;
	}

	public void addEvent(Class<?> eventClass) {
		if (!InstantEvent.class.isAssignableFrom(eventClass) || eventClass.getAnnotation(EventDefinition.class) == null) {
			throw new IllegalArgumentException(eventClass + " is no event definition");
		}
		this.events.add(eventClass.asSubclass(InstantEvent.class));
	}

	public void register() {
		this.registered = true;
	}

	public boolean isEnabled() {
		return this.registered && oracle.jrockit.jfr.JFR.get().active();
	}

	@Override
	public String toString() {
		return this.name + " " + this.events;
	}
}
