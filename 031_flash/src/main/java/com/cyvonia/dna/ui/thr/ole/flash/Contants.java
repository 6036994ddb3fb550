/*
 * Plugin identifier for script and swf lookups, and two style codes.
 */
package com.cyvonia.dna.ui.thr.ole.flash;

public class Contants {
	public static final String PLUGIN_ID = "com.cyvonia.dna.ui.thr.ole.flash";

	public static final int SLIDER = 0;
	public static final int CYCLE = 1;
}
