/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It hands on to the JDK's own flight
 * recorder (jdk.jfr): the events are jdk.jfr events, named by their class.
 */
package com.oracle.jrockit.jfr;

public enum ContentType {
	None
}
