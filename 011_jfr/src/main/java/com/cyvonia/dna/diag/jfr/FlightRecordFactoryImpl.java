/*
 * Creates and starts JRockit flight recordings from a FlightRecordConfig that is set once through
 * setConfig. Each createFlightRecord call fills a missing path or duration from the config and
 * names the recording "DNA_" plus a timestamp. It writes the recording to disk as a .jfr file,
 * applies the settings of the configured preset, then sets every event of producers whose name
 * starts with "DNA" from the config. The recorder client and the preset settings are built lazily
 * and reused across calls, and any exception in createFlightRecord is printed rather than thrown.
 */
package com.cyvonia.dna.diag.jfr;

import com.cyvonia.dna.core.spi.diag.FlightRecordConfig;
import com.cyvonia.dna.core.spi.diag.FlightRecordFactory;
import com.cyvonia.dna.diag.core.util.Utils;
import com.oracle.jrockit.jfr.client.FlightRecorderClient;
import com.oracle.jrockit.jfr.client.FlightRecordingClient;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.management.openmbean.CompositeData;

public final class FlightRecordFactoryImpl implements FlightRecordFactory {
	private FlightRecorderClient recorderClient;
	private FlightRecordConfig config;
	private List<CompositeData> defaultEventSetting;

	/**
	 * Only the first non-null config is accepted; a later call throws, so the config cannot change
	 * between recordings.
	 */
	public void setConfig(FlightRecordConfig config) {
		if (this.config != null) {
			throw new IllegalStateException("Already inited.");
		}
		this.config = config;
	}

	private FlightRecorderClient getRecorderClient() throws Exception {
		if (recorderClient == null) {
			recorderClient = new FlightRecorderClient();
		}
		return recorderClient;
	}

	private FlightRecordConfig getConfig() {
		if (config == null) {
			throw new IllegalStateException("Not init properly.");
		}
		return config;
	}

	/**
	 * If several presets share the template name, the last one with non-null settings wins; with
	 * no match the field stays null and the next recording repeats the lookup.
	 */
	private void initDefaultEventSetting(String template) throws Exception {
		FlightRecorderClient client = getRecorderClient();
		List<CompositeData> presets = client.getAvailablePresets();
		for (CompositeData data : presets) {
			if (data.get("name").equals(template)) {
				CompositeData[] settings = (CompositeData[]) data.get("settings");
				if (settings != null) {
					this.defaultEventSetting = Arrays.asList(settings);
				}
			}
		}
	}

	public void createFlightRecord() {
		createFlightRecord(null, 0);
	}

	public void createFlightRecord(File path, int duation) {
		try {
			FlightRecorderClient client = getRecorderClient();
			FlightRecordConfig config = getConfig();
			if (path == null) {
				path = config.getFilePath();
			}
			// Zero or negative means the config value is used; the value is then multiplied by
			// 60000, so 5 becomes 300000.
			if (duation <= 0) {
				duation = config.getDuration();
			}
			String recordName = new StringBuilder("DNA_").append(Utils
					.getCurrentTimeForFile()).toString();
			FlightRecordingClient rec = client.createRecordingObject(recordName);
			rec.setDuration(duation * 60 * 1000);
			rec.setToDisk(true);
			rec
					.setDestination(new StringBuilder(path.getAbsolutePath())
							.append(File.separatorChar).append(recordName)
							.append(".jfr").toString());
			rec.setDestinationCompressed(config.isCompressed());

			// Settings must be applied before the per-event calls below so that those calls
			// override the preset for DNA events.
			if (defaultEventSetting == null) {
				initDefaultEventSetting(config.getTemplate());
			}
			if (defaultEventSetting != null) {
				rec.setEventDefaults(defaultEventSetting);
			}
			List<CompositeData> producers = client.getProducers();
			for (CompositeData producerData : producers) {
				// Only DNA producers such as "DNA Runtime" are tuned; other producers keep the
				// preset defaults.
				if (!producerData.get("name").toString().startsWith("DNA")) {
					continue;
				}
				for (CompositeData eventData : (CompositeData[]) producerData
						.get("events")) {
					String name = (String) eventData.get("name");
					int id = (Integer) eventData.get("id");
					rec.setEventEnabled(id, config.isEnable(name));
					rec.setStackTraceEnabled(id, config.isStackTraceEnable(name));
					boolean isTimed = (Boolean) eventData.get("isTimed");
					if (isTimed) {
						// The config threshold is multiplied by 1000000, so 20 becomes 20000000;
						// untimed events get no threshold.
						rec.setThreshold(id, config.getThreshold(name) * 1000 * 1000);
					}
				}
			}

			rec.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
