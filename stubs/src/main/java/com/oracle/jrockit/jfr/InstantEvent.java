/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It lets the code run: no flight recorder
 * is ever found here, so producers stay disabled and nothing is recorded.
 */
package com.oracle.jrockit.jfr;

/**
 * An event at one moment: commit records it when its class is enabled.
 */
public abstract class InstantEvent {
	private static final EventInfo INFO = new EventInfo() {
		public boolean isEnabled() {
			return oracle.jrockit.jfr.JFR.get().active();
		}
	};

	public EventInfo getEventInfo() {
		return INFO;
	}

	public void commit() {
		// no recorder to write to
	}
}
