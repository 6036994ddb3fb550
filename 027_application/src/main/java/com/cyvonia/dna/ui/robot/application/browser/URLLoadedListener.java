/*
 * Callback that Browser.setUrl invokes on the UI thread after a page load and shell lookup finish.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import java.util.EventListener;

public interface URLLoadedListener extends EventListener {
	public void completed(URLLoadedEvent e);
}
