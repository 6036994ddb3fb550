/*
 * Callback that receives a thrown error together with the parent composite in which to show it.
 */
package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.ui.wt.widgets.Composite;

public interface ErrorPageHandler {
	
	void processException(Composite parent, Throwable throwable);
	
}
