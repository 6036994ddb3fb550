/*
 * Describes the monitor client to the UI engine, reporting the app type "monitor", the "desktop"
 * UI type, no default UI service, and the profile service as its only service.
 */
package com.cyvonia.dna.ui.monitor;

import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.engine.services.ProfileService;

public class MonitorDNAUIDescriptor implements ClientDescriptor {

	@Override
	public String getAppType() {
		return "monitor";
	}

	@Override
	public UIService getDefaultService() {
		return null;
	}

	@Override
	public Service[] getServices() {
		// Each call builds a fresh one-element array, so a caller that changes it affects no later
		// call.
		return new Service[] { ProfileService.INSTANCE };
	}

	@Override
	public String getUIType() {
		return "desktop";
	}

	@Override
	public void processExcpetion(UIChannel channel, Throwable exception) {
	}

}
