/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It hands on to the JDK's own flight
 * recorder (jdk.jfr): the events are jdk.jfr events, named by their class.
 */
package oracle.jrockit.jfr;

import jdk.jfr.FlightRecorder;

/**
 * The flight recorder of this JVM.
 */
public final class JFR {
	private static final JFR INSTANCE = new JFR();

	public static JFR get() {
		return INSTANCE;
	}

	/** whether recordings can be made */
	public boolean active() {
		return FlightRecorder.isAvailable();
	}
}
