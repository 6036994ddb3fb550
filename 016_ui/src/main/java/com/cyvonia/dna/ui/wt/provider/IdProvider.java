/*
 * Maps elements to string ids and back, so an element can be found again from its id.
 */
package com.cyvonia.dna.ui.wt.provider;

public interface IdProvider {

	String getElementId(final Object element);

	Object getElementById(final String id);

}
