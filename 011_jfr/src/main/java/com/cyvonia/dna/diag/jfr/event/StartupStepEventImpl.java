/*
 * Defines the startup step event with thread and no stack trace, and sets its type to "Startup".
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.StartupStepEvent;
import com.oracle.jrockit.jfr.EventDefinition;

@EventDefinition(path = "dna/runtime/startup", name = "DNA Startup Step", stacktrace = false, thread = true)
public class StartupStepEventImpl extends LayerEventImpl implements
		StartupStepEvent {
	public StartupStepEventImpl() {
		setType("Startup");
	}
}
