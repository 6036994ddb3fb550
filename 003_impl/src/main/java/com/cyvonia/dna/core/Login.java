package com.cyvonia.dna.core;

import java.util.Locale;

/**
 * Who a context works for.
 */
public interface Login {

	public long getID();

	public User getUser();

	public Locale getLocale();
}
