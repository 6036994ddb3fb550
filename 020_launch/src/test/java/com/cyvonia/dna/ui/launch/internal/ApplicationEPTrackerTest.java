/*
 * Builds its own extension registry and contributes the point and a monitor application. It starts
 * the tracker, then contributes a robot application while the tracker runs. Each descriptor is
 * checked by looking it up under UI type test-ui and its app type.
 */
package com.cyvonia.dna.ui.launch.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.jupiter.api.Test;

/**
 * Applications declared on the extension point com.cyvonia.dna.ui.launch.application
 * register their client descriptors, the ones there at start and the ones added later.
 */
class ApplicationEPTrackerTest {

	/**
	 * Descriptor with UI type test-ui and app type monitor, no default service and no services;
	 * Robot differs only in its app type.
	 */
	public static class Monitor implements ClientDescriptor {
		@Override
		public String getUIType() {
			return "test-ui";
		}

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
			return new Service[0];
		}

		@Override
		public void processExcpetion(UIChannel channel, Throwable throwable) {
		}
	}

	public static class Robot extends Monitor {
		@Override
		public String getAppType() {
			return "robot";
		}
	}

	/**
	 * Key given when creating the registry and used again to add contributions and to stop it.
	 */
	static final Object TOKEN = new Object();

	/**
	 * Wraps a plugin body in plugin XML and adds it as a contribution under the given contributor
	 * name; the assertion fails if the registry rejects it.
	 */
	static void contribute(IExtensionRegistry registry, String name, String body) {
		IContributor contributor = ContributorFactorySimple.createContributor(name);
		String xml = "<?xml version=\"1.0\"?><plugin>" + body + "</plugin>";
		assertTrue(registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), contributor,
				false, name, null, TOKEN));
	}

	static String application(String clazz) {
		// One extension of the application point whose application element names the client
		// descriptor class.
		return "<extension point=\"com.cyvonia.dna.ui.launch.application\"><application clientDescriptor=\"" + clazz
				+ "\"/></extension>";
	}

	@Test
	void declaredApplicationsRegisterTheirClientDescriptors() throws InterruptedException {
		// A registry with no storage directories, created by and private to this test.
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		// The contributor name serves as the namespace, so the point's full id becomes
		// com.cyvonia.dna.ui.launch.application.
		contribute(registry, "com.cyvonia.dna.ui.launch",
				"<extension-point id=\"application\" name=\"application\"/>");
		contribute(registry, "com.cyvonia.dna.ui.monitor", application(Monitor.class.getName()));

		ApplicationEPTracker tracker = new ApplicationEPTracker(registry);
		// The monitor must be registered by the time start returns; robot, not yet contributed,
		// must not be.
		tracker.start();
		assertEquals(Monitor.class, ClientDescriptorRegistry.getClientDescriptor("test-ui", "monitor").getClass());
		assertNull(ClientDescriptorRegistry.getClientDescriptor("test-ui", "robot"));

		contribute(registry, "com.cyvonia.dna.ui.robot", application(Robot.class.getName()));
		// the registry hands its change events on from its own thread
		ClientDescriptor robot = null;
		// Polls every 50 ms, up to 100 times (about five seconds), until the robot descriptor
		// appears.
		for (int i = 0; i < 100 && robot == null; i++) {
			Thread.sleep(50);
			robot = ClientDescriptorRegistry.getClientDescriptor("test-ui", "robot");
		}
		assertEquals(Robot.class, robot.getClass());
		tracker.stop();
		registry.stop(TOKEN);
	}
}
