/*
 * Writes a dna-server.xml that disables the "DNA Page Render Action" event and turns on stack
 * traces for "DNA SQL", then publishes the jfr bundle from the test class path. After checking
 * that the core installed FlightRecordFactoryImpl, it starts a recording through the factory and
 * finds it among the JVM's running recordings by its DNA_ name prefix. One SQL event and one
 * page-render event are emitted through DiagEventManager, and the recording is stopped. The single
 * file it leaves behind must hold only the SQL event, on the test thread, with a stack trace.
 */
package com.cyvonia.dna.diag.jfr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.diag.FlightRecordManager;
import com.cyvonia.dna.core.spi.diag.event.DiagEventManager;
import com.cyvonia.dna.core.spi.diag.event.LayerEvent;
import com.cyvonia.dna.core.spi.diag.event.PageRenderEvent;
import com.cyvonia.dna.core.spi.diag.event.SqlEvent;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.diag.jfr.event.PageRenderEventImpl;
import com.cyvonia.dna.diag.jfr.event.SqlEventImpl;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import jdk.jfr.FlightRecorder;
import jdk.jfr.Recording;
import jdk.jfr.RecordingState;
import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordingFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C8: the core creates the producer initializer from the bundle's
 * descriptor; it registers the DNA events and the record factory, whose
 * recordings take the DNA events as dna-server.xml's diag/jfr enables them.
 */
class ProducerInitializerTest {

	@Test
	void recordsTheEnabledDnaEvents(@TempDir File root) throws Throwable {
		File work = new File(root, "work");
		work.mkdirs();
		Files.write(new File(work, "dna-server.xml").toPath(),
				("<dna><diag><jfr><event name=\"DNA Page Render Action\" enable=\"false\"/>"
						+ "<event name=\"DNA SQL\" stacktrace=\"true\"/></jfr></diag></dna>")
						.getBytes(StandardCharsets.UTF_8));
		// The root must be set before publishing, since the bundle's configuration is read from
		// work/dna-server.xml under it.
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.getPath());
		ApplicationImpl.getInstance().publishBundles(List.of(new BundleToken() {
			public String getName() {
				return "com.cyvonia.dna.diag.jfr";
			}

			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				@SuppressWarnings("unchecked")
				Class<T> c = (Class<T>) Class.forName(className).asSubclass(type);
				return c;
			}

			public URL findResource(String path) {
				return ProducerInitializerTest.class.getClassLoader().getResource(path);
			}
		}));
		assertTrue(FlightRecordManager.getFlightRecordFactory() instanceof FlightRecordFactoryImpl);

		File dir = new File(root, "jfr");
		dir.mkdirs();
		// The recording is located by name prefix and RUNNING state; get() fails if the factory
		// did not start one.
		FlightRecordManager.getFlightRecordFactory().createFlightRecord(dir, 1);
		Recording recording = FlightRecorder.getFlightRecorder().getRecordings().stream()
				.filter(r -> r.getName().startsWith("DNA_") && r.getState() == RecordingState.RUNNING).findFirst().get();

		SqlEvent sql = DiagEventManager.createEventInstance(SqlEvent.class);
		// The manager hands back the implementation classes that the bundle registered, not the
		// interfaces themselves.
		assertTrue(sql instanceof SqlEventImpl);
		// Each event is timed around an empty span.
		sql.start();
		sql.finish();
		LayerEvent page = DiagEventManager.createEventInstance(PageRenderEvent.class);
		assertTrue(page instanceof PageRenderEventImpl);
		page.start();
		page.finish();
		// Stopping the recording leaves exactly one DNA_*.jfr file in the folder, which the next
		// check expects.
		recording.stop();

		File[] files = dir.listFiles((d, n) -> n.startsWith("DNA_") && n.endsWith(".jfr"));
		assertEquals(1, files.length);
		List<RecordedEvent> dna = RecordingFile.readAllEvents(files[0].toPath()).stream()
				.filter(e -> e.getEventType().getName().startsWith("com.cyvonia.dna.")).collect(Collectors.toList());
		// The page-render event is disabled in the config, so the SQL event is the only one
		// recorded.
		assertEquals(1, dna.size(), dna.toString());
		assertEquals(SqlEventImpl.class.getName(), dna.get(0).getEventType().getName());
		// jdk.jfr records the fields of the event class itself: the layer fields are
		// private to LayerEventImpl; the event carries its thread, time and stack
		assertEquals(Thread.currentThread().getName(), dna.get(0).getThread().getJavaName());
		assertTrue(dna.get(0).getStackTrace() != null, "stack trace enabled for DNA SQL");
	}
}
