package com.cyvonia.dna.core.def;

/**
 * What has a name (its key) and a title (shown to people).
 */
public interface Namable {

	public String getName();

	public String getTitle();
}
