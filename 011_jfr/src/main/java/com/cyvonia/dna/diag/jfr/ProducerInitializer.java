/*
 * Registers a FlightRecordFactoryImpl with FlightRecordManager when constructed, but only if the
 * DNA producer is enabled and JFR is active. Any failure is swallowed, and parseElement yields
 * null for every element.
 */
package com.cyvonia.dna.diag.jfr;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.diag.FlightRecordManager;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.PublishedElement;
import com.cyvonia.dna.core.spi.publish.PublishedElementGatherer;
import com.cyvonia.dna.diag.jfr.event.DnaProducer;

import oracle.jrockit.jfr.JFR;

final class ProducerInitializer extends
		PublishedElementGatherer<PublishedElement> {
	public ProducerInitializer() {
		try {
			// getInstance returns null when the producer was never created, and the resulting
			// exception lands in the empty catch, so no factory is registered.
			if (DnaProducer.getInstance().isEnabled() && JFR.get().active()) {
				FlightRecordManager.registerFlightRecordFactory(new FlightRecordFactoryImpl());
			}
		} catch (Throwable e1) {
		}
	}

	@Override
	protected final PublishedElement parseElement(SXElement element, BundleToken bundle)
			throws Throwable {
		return null;
	}
}
