package com.cyvonia.dna.core.def.info;

import java.util.Locale;

/**
 * Information declared by an {@link InfoGroupDeclarator}.
 */
public final class InfoDeclare implements InfoDefine {

	private final InfoGroupDeclarator group;

	private final String name;

	private final String message;

	InfoDeclare(final InfoGroupDeclarator group, final String name,
			final String message) {
		this.group = group;
		this.name = name;
		this.message = message;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The text from the group's bundle of the locale (a properties file
	 * beside the group class, named after it), else the declared text.
	 */
	public String getMessage(final Locale locale) {
		final String text = this.group.findText(this.name, locale);
		return text != null ? text : this.message;
	}
}
