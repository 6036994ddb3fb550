/*
 * Callback that receives a thrown error, with no widget given to render into.
 */
package com.cyvonia.dna.ui.wt;

public interface ExceptionHandler{
	
	void processException(Throwable throwable);
	
}
