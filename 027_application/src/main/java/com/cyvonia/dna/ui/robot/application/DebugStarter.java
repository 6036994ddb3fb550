/*
 * Equinox application entry that opens the HTTP platform in debug mode and returns the platform's
 * return code once open returns; stop does nothing.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.http.HttpDNAPlatform;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class DebugStarter implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		HttpDNAPlatform platform = new HttpDNAPlatform();
		platform.setDebugMode(true);
		platform.open(null, false);
		return platform.getReturnCode();
	}

	@Override
	public void stop() {

	}

}
