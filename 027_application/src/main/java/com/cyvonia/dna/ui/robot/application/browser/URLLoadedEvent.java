/*
 * Event handed to URLLoadedListeners once Browser.setUrl has finished a load, with the
 * CustomBrowser as its source.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import java.util.EventObject;

import org.eclipse.swt.widgets.Widget;

public class URLLoadedEvent extends EventObject {

	private static final long serialVersionUID = -6420377448543146477L;

	URLLoadedEvent(Widget w) {
		super(w);
	}

}
