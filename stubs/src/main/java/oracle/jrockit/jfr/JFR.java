/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It lets the code run: no flight recorder
 * is ever found here, so producers stay disabled and nothing is recorded.
 */
package oracle.jrockit.jfr;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

/**
 * The flight recorder of this JVM: active where the JRockit recorder's MBean is
 * registered (never on OpenJDK or JDK 9+).
 */
public final class JFR {
	private static final JFR INSTANCE = new JFR();

	public static JFR get() {
		return INSTANCE;
	}

	public boolean active() {
		try {
			return ManagementFactory.getPlatformMBeanServer().isRegistered(
					new ObjectName(com.oracle.jrockit.jfr.client.FlightRecorderClient.MBEAN));
		} catch (Exception e) {
			return false;
		}
	}
}
