/*
 * Receives DocumentEvent through documentUpdate, mapped to input_text_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface DocumentListener extends WTEventListener{

	void documentUpdate(DocumentEvent e);

}
