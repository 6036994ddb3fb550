/*
 * Registers an Application named "robot" with ApplicationRegister when the OSGi bundle starts.
 * Stopping the bundle undoes nothing, and the service-tracker callbacks are empty.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.bundle.ApplicationRegister;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator implements BundleActivator,
		ServiceTrackerCustomizer {

	@Override
	public void start(BundleContext context) throws Exception {
		ApplicationRegister.register("robot", new Application("robot"));
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

	@Override
	public Object addingService(ServiceReference reference) {
		// Under the ServiceTracker contract, returning null means a tracker using this customizer
		// would track no service.
		return null;
	}

	@Override
	public void modifiedService(ServiceReference reference, Object service) {
	}

	@Override
	public void removedService(ServiceReference reference, Object service) {
	}

}
