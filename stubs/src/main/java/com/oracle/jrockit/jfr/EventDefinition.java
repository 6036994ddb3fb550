/*
 * Stand-in for the JRockit flight-recorder API (jfr.jar): only JRockit and the commercial
 * Oracle JDK 7u4-8 had it, no registry serves it. It hands on to the JDK's own flight
 * recorder (jdk.jfr): the events are jdk.jfr events, named by their class.
 */
package com.oracle.jrockit.jfr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventDefinition {
	String path();

	String name();

	String description() default "";

	boolean stacktrace() default false;

	boolean thread() default false;
}
