package com.cyvonia.dna.core.def.info;

/**
 * A piece of information shown to users: its name and its text in a locale.
 */
public interface InfoDefine {

	public String getName();

	/**
	 * The message pattern for the locale (java.text.MessageFormat).
	 */
	public String getMessage(java.util.Locale locale);
}
