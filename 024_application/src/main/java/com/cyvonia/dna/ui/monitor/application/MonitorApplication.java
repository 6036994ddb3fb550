/*
 * Ties the platform's application lifecycle to one MonitorWindow: open builds it and starts
 * polling, refresh and reconnect rebuild its UI, and exit shuts it down.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.dna.ui.platform.application.AbstractDNAApplication;

public class MonitorApplication extends AbstractDNAApplication {

	private MonitorWindow monitorWindow;
	
	public MonitorApplication(String appName) {
		super(appName);
	}
	
	protected void exit() {
		if(monitorWindow != null)
			monitorWindow.shutdown();
	}
	
	/**
	 * Needs open to have run first, since monitorWindow is only created there.
	 */
	protected void reconnect(String argument) {
		monitorWindow.init();
	}
	
	protected void open(String argument) {
		monitorWindow = new MonitorWindow(platform);
		monitorWindow.start();
	}
	
	protected void refresh() {
		monitorWindow.init();
	}
	
	public void processException() {
		
	}
	
	public String getTitle() {
		return "D&A性能监控终端";
	}
}
