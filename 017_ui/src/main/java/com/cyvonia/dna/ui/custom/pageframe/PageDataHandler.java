/*
 * Callback that handles page data using a Situation and reports a boolean result.
 */
package com.cyvonia.dna.ui.custom.pageframe;

import com.cyvonia.dna.core.situation.Situation;

public interface PageDataHandler {

	boolean handlePageData(Situation context);

}
