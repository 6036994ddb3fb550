package com.cyvonia.dna.core.spi.diag;

import com.cyvonia.dna.core.misc.SXElement;

import java.io.File;

/**
 * The settings of the flight recordings of DNA, from dna-server.xml:
 * 
 * <pre>
 * &lt;diag&gt;
 *   &lt;jfr duration="minutes" template="preset name" compressed="false"&gt;
 *     &lt;event name="DNA SQL" enable="true" stacktrace="false" threshold="ms"/&gt;
 *   &lt;/jfr&gt;
 * &lt;/diag&gt;
 * </pre>
 * 
 * Events not listed are enabled, without stack trace, threshold 0.
 */
public final class FlightRecordConfig {

	/**
	 * the folder of the DNA recordings, under the DNA root
	 */
	public static final String FILE_ROOT_JFR_DNA = "diag" + File.separatorChar
			+ "jfr_dna" + File.separatorChar;

	private final File root;

	private final SXElement config;

	public FlightRecordConfig(final File dnaRoot, final SXElement config) {
		this.root = dnaRoot;
		this.config = config;
	}

	public File getFilePath() {
		final File path = new File(this.root, FILE_ROOT_JFR_DNA);
		path.mkdirs();
		return path;
	}

	public int getDuration() {
		return this.config == null ? 10 : this.config.getInt("duration", 10);
	}

	public String getTemplate() {
		return this.config == null ? "default" : this.config.getAttribute(
				"template", "default");
	}

	public boolean isCompressed() {
		return this.config != null && this.config.getBoolean("compressed", false);
	}

	public boolean isEnable(final String eventName) {
		final SXElement event = this.event(eventName);
		return event == null || event.getBoolean("enable", true);
	}

	public boolean isStackTraceEnable(final String eventName) {
		final SXElement event = this.event(eventName);
		return event != null && event.getBoolean("stacktrace", false);
	}

	/**
	 * In ms.
	 */
	public long getThreshold(final String eventName) {
		final SXElement event = this.event(eventName);
		return event == null ? 0 : event.getInt("threshold", 0);
	}

	private SXElement event(final String eventName) {
		if (this.config != null) {
			for (final SXElement event : this.config.getChildren("event")) {
				if (eventName.equals(event.getAttribute("name"))) {
					return event;
				}
			}
		}
		return null;
	}
}
