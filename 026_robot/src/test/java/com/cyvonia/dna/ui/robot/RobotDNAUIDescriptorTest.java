package com.cyvonia.dna.ui.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.ApplicationRegister;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.launch.internal.ApplicationEPTracker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.jupiter.api.Test;

/**
 * The bundle's plugin.xml declares the robot application on
 * com.cyvonia.dna.ui.launch.application: the launcher registers its client
 * descriptor with the robot services, and the desktop bundle the client
 * downloads.
 */
class RobotDNAUIDescriptorTest {

	static final Object TOKEN = new Object();

	@Test
	void pluginDeclaresTheRobotApplication() throws Exception {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		String point = "<?xml version=\"1.0\"?><plugin><extension-point id=\"application\" name=\"application\"/></plugin>";
		assertTrue(registry.addContribution(new ByteArrayInputStream(point.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.launch"), false, "launch", null, TOKEN));
		try (InputStream plugin = RobotDNAUIDescriptor.class.getResourceAsStream("/plugin.xml")) {
			assertTrue(registry.addContribution(plugin, ContributorFactorySimple.createContributor("com.cyvonia.dna.ui.robot"),
					false, "robot", null, TOKEN));
		}

		ApplicationEPTracker tracker = new ApplicationEPTracker(registry);
		ClientDescriptor robot = ClientDescriptorRegistry.getClientDescriptor("desktop", "robot");
		assertEquals(RobotDNAUIDescriptor.class, robot.getClass());
		StringBuilder ids = new StringBuilder();
		for (Service service : robot.getServices()) {
			ids.append(service.getId()).append(' ');
		}
		assertEquals("robot robottest_export robot_config ", ids.toString());
		assertEquals("com.cyvonia.dna.ui.robot.application", ApplicationRegister.get("robot").getBundleID());
		tracker.stop();
		registry.stop(TOKEN);
	}
}
