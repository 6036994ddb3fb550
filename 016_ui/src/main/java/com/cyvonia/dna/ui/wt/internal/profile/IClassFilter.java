/*
 * Decides for a target object whether it is to be ignored.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

public interface IClassFilter {
	public boolean ignore(Object target);
}
