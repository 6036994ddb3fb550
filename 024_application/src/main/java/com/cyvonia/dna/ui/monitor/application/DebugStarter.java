/*
 * Equinox application entry that opens an HTTP DNA platform in debug mode and hands its return
 * code back as the application's exit value.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.dna.ui.platform.http.HttpDNAPlatform;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class DebugStarter implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		HttpDNAPlatform httpPlatform = new HttpDNAPlatform();
		httpPlatform.setDebugMode(true);
		httpPlatform.open(null, false);
		return httpPlatform.getReturnCode();
	}

	public void stop() {

	}
}
