/*
 * Callback that receives the Pager and the page index after that Pager's current page is set.
 */
package com.cyvonia.dna.ui.custom.pageBar;

public interface PageChangeListener {
	void onPageChanged(Pager p, int pageIndex);
}
