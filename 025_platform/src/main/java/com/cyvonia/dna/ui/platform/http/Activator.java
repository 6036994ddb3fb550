/*
 * When this plugin class is instantiated, it creates an HttpBrowserApplication and registers it as
 * an internal application under the name the application reports.
 */
package com.cyvonia.dna.ui.platform.http;

import com.cyvonia.dna.ui.platform.application.AbstractDNAApplication;
import com.cyvonia.dna.ui.platform.bundle.ApplicationRegister;
import com.cyvonia.dna.ui.platform.http.application.HttpBrowserApplication;

import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {

	
	public Activator() {
		
		AbstractDNAApplication application = new HttpBrowserApplication("http");
		ApplicationRegister.registerInternalApplication(application.getAppName(), application);
	}
	
}
