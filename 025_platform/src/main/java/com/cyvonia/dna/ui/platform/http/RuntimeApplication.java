/*
 * Equinox application entry point: it opens an HttpDNAPlatform and returns the platform's return
 * code as the exit value, while stop does nothing.
 */
package com.cyvonia.dna.ui.platform.http;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class RuntimeApplication implements IApplication {

	public Object start(IApplicationContext arg0) throws Exception {
		HttpDNAPlatform platform = new HttpDNAPlatform();
		platform.open();		
		return platform.getReturnCode();
	}

	public void stop() {
		
	}

}
