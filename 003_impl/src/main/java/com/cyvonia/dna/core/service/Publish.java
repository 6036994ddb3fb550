package com.cyvonia.dna.core.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the inner classes of a service (providers, handlers, listeners) that
 * the core publishes with it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Publish {

	/**
	 * Who may reach what is published.
	 */
	public enum Mode {
		/**
		 * the contexts of this site
		 */
		DEFAULT,
		/**
		 * also the other sites
		 */
		SITE_PUBLIC
	}

	Mode value() default Mode.DEFAULT;
}
