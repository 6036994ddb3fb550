/*
 * Registers a MonitorApplication under the name "monitor" with ApplicationRegister when the bundle
 * starts; stopping the bundle undoes nothing.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.dna.ui.platform.bundle.ApplicationRegister;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator implements BundleActivator, ServiceTrackerCustomizer {

	public void start(BundleContext context) throws Exception {
		
		ApplicationRegister.register("monitor", new MonitorApplication("monitor"));
	}

	public void stop(BundleContext context) throws Exception {
		
	}
	
	/**
	 * Returning null tells the service tracker not to track the service, so the two callbacks
	 * below are never reached through this customizer.
	 */
	public Object addingService(ServiceReference reference) {
		return null;
	}

	public void modifiedService(ServiceReference reference, Object service) {
		
	}

	public void removedService(ServiceReference reference, Object service) {
		
	}


}
