/*
 * Turns a viewer input object into the array of elements to show.
 */
package com.cyvonia.dna.ui.wt.provider;

public interface ContentProvider {

	Object[] getElements(final Object viewInput);
}
