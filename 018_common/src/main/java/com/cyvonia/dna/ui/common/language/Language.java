package com.cyvonia.dna.ui.common.language;

import java.util.Locale;

/**
 * A language the user interface is offered in (language.xml).
 */
public interface Language {

	/**
	 * The id, as a locale name (zh_CN, en...).
	 */
	public String getId();

	/**
	 * The name of the language in itself.
	 */
	public String getValue();

	/**
	 * The name of the language in English.
	 */
	public String getEnglishValue();

	public Locale getLocale();

	/**
	 * The place of the language in lists.
	 */
	public long getOrder();
}
