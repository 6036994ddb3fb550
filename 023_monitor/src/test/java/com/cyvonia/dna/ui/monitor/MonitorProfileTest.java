/*
 * Builds an in-memory Eclipse extension registry, contributes a stub launch extension point and
 * then the monitor bundle's own plugin.xml, and lets ApplicationEPTracker register what that
 * plugin declares. It then invokes the profile service through a proxy Channel that answers only
 * getWriter and getClientDescriptor. The text the service writes is parsed with PerformanceData to
 * check time, CPU, heap and processor figures. The one token is used by every addContribution call
 * and by the final stop, and the tracker is stopped before the registry.
 */
package com.cyvonia.dna.ui.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.ApplicationRegister;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.launch.internal.ApplicationEPTracker;
import com.cyvonia.dna.ui.monitor.application.PerformanceData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.jupiter.api.Test;

/**
 * The monitor's server part as the launcher joins it: the bundle's plugin.xml
 * registers its client descriptor (uiType desktop, appType monitor), and the
 * profile service that a monitor client calls answers the JVM figures that
 * the desktop monitor (024) parses.
 */
class MonitorProfileTest {

	/**
	 * Registry master key: createRegistry, addContribution and stop must all present this same
	 * object, so one static instance serves all of them.
	 */
	static final Object TOKEN = new Object();

	/**
	 * Adds one plugin.xml stream as a non-persistent contribution named after the bundle; the
	 * assertion fails the test if the registry rejects it.
	 */
	static void contribute(IExtensionRegistry registry, String name, InputStream plugin) {
		assertTrue(registry.addContribution(plugin, ContributorFactorySimple.createContributor(name), false, name, null,
				TOKEN));
	}

	@Test
	void profileServiceOfTheMonitorAnswersTheFiguresTheMonitorClientReads() throws Throwable {
		// A RegistryStrategy with no storage locations keeps the registry in memory only.
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		// Declares the application extension point under the launch bundle's name, so the
		// extension in the monitor plugin.xml has a point to attach to.
		contribute(registry, "com.cyvonia.dna.ui.launch", new ByteArrayInputStream(
				"<plugin><extension-point id=\"application\" name=\"application\"/></plugin>"
						.getBytes(StandardCharsets.UTF_8)));
		// plugin.xml is resolved relative to the code source location of the monitor classes.
		URL classes = MonitorDNAUIDescriptor.class.getProtectionDomain().getCodeSource().getLocation();
		contribute(registry, "com.cyvonia.dna.ui.monitor", new URL(classes, "plugin.xml").openStream());
		// Creating the tracker reads the contributed extensions; the descriptor and application
		// lookups below depend on what it registers.
		ApplicationEPTracker tracker = new ApplicationEPTracker(registry);

		// what HttpChannelServer looks up for uiType=desktop&appType=monitor&serviceId=profile
		ClientDescriptor descriptor = ClientDescriptorRegistry.getClientDescriptor("desktop", "monitor");
		assertEquals(MonitorDNAUIDescriptor.class, descriptor.getClass());
		assertEquals("com.cyvonia.dna.ui.monitor.application", ApplicationRegister.get("monitor").getBundleID());
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// Any other Channel method gets null from this handler, and a primitive-returning method
		// would then throw NullPointerException, so the service may use only these two.
		Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(),
				new Class<?>[] { Channel.class }, (proxy, method, args) -> "getWriter".equals(method.getName())
						? writer : "getClientDescriptor".equals(method.getName()) ? descriptor : null);
		// Taken before the call, so the reported current time must fall between this value and the
		// clock read after parsing.
		long before = System.currentTimeMillis();
		ServiceRegistry.findService(channel, "profile").handle(channel);
		writer.flush();

		String answer = out.toString();
		// checkData runs first so that a malformed answer fails with the raw text as its message
		// instead of failing inside the parser.
		assertTrue(PerformanceData.checkData(answer), answer);
		PerformanceData data = new PerformanceData(answer);
		assertTrue(data.getCurrentTime() >= before && data.getCurrentTime() <= System.currentTimeMillis(), answer);
		assertTrue(data.getCpuTime() > 0, answer);
		assertTrue(data.getHeapMemory() > 0, answer);
		assertEquals(Runtime.getRuntime().availableProcessors(), data.getProcessors());
		tracker.stop();
		registry.stop(TOKEN);
	}
}
