/*
 * Answers, per element, whether it shows as checked and as grayed.
 */
package com.cyvonia.dna.ui.wt.provider;

public interface CheckedPropertyProvider {

	boolean getChecked(Object element);

	boolean getGrayed(Object element);

}
