/*
 * Listener interface receiving a ValueChangeEvent through its single valueChange callback.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {

	public void valueChange(ValueChangeEvent pe);
}
