/*
 * Defines the method invocation event with thread and stack trace; unlike its siblings, it leaves
 * type unset.
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.InvokeEvent;
import com.oracle.jrockit.jfr.EventDefinition;

@EventDefinition(path = "dna/runtime/invoke", name = "DNA Method Invocation", description = "DNA Method Invocation", stacktrace = true, thread = true)
public class InvokeEventImpl extends LayerEventImpl implements InvokeEvent {
}
