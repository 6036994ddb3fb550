package com.cyvonia.dna.ui.common.internal;

/**
 * The settings of the UI server, read once from the system properties
 * "com.cyvonia.dna.ui." plus the lower-case field name (e.g.
 * -Dcom.cyvonia.dna.ui.secure_level=1). The fields also go to the client
 * (ClassFieldsPumper), so they stay plain values.
 */
public final class JWTProperty {

	/**
	 * 0: no checks; 1: requests checked against the session (verification
	 * code, encoded entry parameters); 2: also the Referer.
	 */
	public static final int SECURE_LEVEL = Integer.getInteger(
			"com.cyvonia.dna.ui.secure_level", 0).intValue();

	/**
	 * developing: errors shown with their details
	 */
	public static final boolean DEVOLOPE_MODE = Boolean
			.getBoolean("com.cyvonia.dna.ui.devolope_mode");

	/**
	 * inside the designer
	 */
	public static final boolean DESIGN_MODE = Boolean
			.getBoolean("com.cyvonia.dna.ui.design_mode");

	/**
	 * the client is the DNA desktop client, not a browser
	 */
	public static final boolean IS_DNA_CLIENT = Boolean
			.getBoolean("com.cyvonia.dna.ui.is_dna_client");

	/**
	 * "cache_all": equal property values of the elements share one instance;
	 * else each element keeps the values set to it
	 */
	public static final String CACHE_STRATEGY = System.getProperty(
			"com.cyvonia.dna.ui.cache_strategy", "nocache");

	/**
	 * the name of the theme in use
	 */
	public static final String THEME = System.getProperty(
			"com.cyvonia.dna.ui.theme", "default");

	/**
	 * the suffixes of the style names of the widget states, by the bit of the
	 * state (1 hover, 2 pressed, 4 focused, 8 selected, 16 disabled)
	 */
	public static final String[] MODE_NAMES = { "_hover", "_pressed",
			"_focused", "_selected", "_disabled" };

	private JWTProperty() {
	}
}
