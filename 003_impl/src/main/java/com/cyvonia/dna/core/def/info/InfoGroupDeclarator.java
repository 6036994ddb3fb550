package com.cyvonia.dna.core.def.info;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Declares a group of information (hints, messages) in the fields of a
 * subclass. A context finds the group by its class; its texts are localized
 * from the properties files beside the class (Group_zh_CN.properties...).
 */
public abstract class InfoGroupDeclarator {

	private final String title;

	protected InfoGroupDeclarator(final String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return this.title;
	}

	protected final InfoDeclare newHint(final String name, final String message) {
		return new InfoDeclare(this, name, message);
	}

	final String findText(final String name, final Locale locale) {
		if (locale == null) {
			return null;
		}
		try {
			final ResourceBundle bundle = ResourceBundle.getBundle(this
					.getClass().getName(), locale, this.getClass()
					.getClassLoader(), ResourceBundle.Control
					.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
			return bundle.containsKey(name) ? bundle.getString(name) : null;
		} catch (final MissingResourceException e) {
			return null;
		}
	}
}
