package com.cyvonia.dna.diag.jfr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.diag.FlightRecordManager;
import com.cyvonia.dna.core.spi.diag.event.DiagEventManager;
import com.cyvonia.dna.core.spi.diag.event.LayerEvent;
import com.cyvonia.dna.core.spi.diag.event.PageRenderEvent;
import com.cyvonia.dna.core.spi.diag.event.SqlEvent;
import com.cyvonia.dna.core.spi.diag.event.StartupStepEvent;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.diag.jfr.event.PageRenderEventImpl;
import com.cyvonia.dna.diag.jfr.event.SqlEventImpl;

import java.net.URL;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * C8: the core creates the producer initializer from the bundle's
 * descriptor; the DNA events are then created as the recorder's classes.
 * Without a flight recorder (any JDK but JRockit/Oracle 7u4-8) no record
 * factory is registered.
 */
class ProducerInitializerTest {

	@Test
	void descriptorRegistersTheDnaEvents() throws Throwable {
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
		SqlEvent sql = DiagEventManager.createEventInstance(SqlEvent.class);
		assertTrue(sql instanceof SqlEventImpl);
		assertEquals("SQL", sql.getType());
		assertTrue(DiagEventManager.createEventInstance(PageRenderEvent.class) instanceof PageRenderEventImpl);
		LayerEvent step = DiagEventManager.createEventInstance(StartupStepEvent.class);
		assertEquals("Startup", step.getType());
		step.start();
		step.finish();
		assertNull(FlightRecordManager.getFlightRecordFactory());
	}
}
