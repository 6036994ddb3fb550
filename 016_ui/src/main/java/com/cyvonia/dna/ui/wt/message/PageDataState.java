/*
 * Availability states a PageDataChangedMessage reports, telling key data apart from all data.
 */
package com.cyvonia.dna.ui.wt.message;

public enum PageDataState {

	unknown,

	keydata_available,

	keydata_unavailable,

	alldata_available,

	alldata_unavailable

}
