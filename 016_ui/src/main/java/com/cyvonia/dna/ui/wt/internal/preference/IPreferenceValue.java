/*
 * Key and value of one UI preference held by the preference service.
 */
package com.cyvonia.dna.ui.wt.internal.preference;

public interface IPreferenceValue {

	public String getKey();

	public String getValue();

}
