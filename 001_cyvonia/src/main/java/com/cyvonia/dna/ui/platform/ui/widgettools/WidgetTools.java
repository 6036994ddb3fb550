/*
 * Disposes each child control of a composite, skipping a null or already-disposed parent and any
 * child that is already disposed.
 */
package com.cyvonia.dna.ui.platform.ui.widgettools;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WidgetTools {
	public static void clearCildren(Composite parent) {
	    if (parent != null && !parent.isDisposed()) {
	    	Control[] controls = parent.getChildren();
	        for (int i = 0; i < controls.length; ++i) {
	        	Control control = controls.clone()[i];
	            if (control != null && !control.isDisposed()) {
	                control.dispose();
	            }
	        }
	    }
	}
}
