/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It lets the code run: no flight recorder
 * is ever found here, so producers stay disabled and nothing is recorded.
 */
package com.oracle.jrockit.jfr;

public enum ContentType {
	None
}
