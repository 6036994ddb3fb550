/*
 * Defines the page render event, recorded with its thread but without a stack trace, and sets its
 * type to "UI".
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.PageRenderEvent;
import com.oracle.jrockit.jfr.EventDefinition;

@EventDefinition(path = "dna/runtime/page_render", name = "DNA Page Render Action", description = "DNA Page Render Action", stacktrace = false, thread = true)
public class PageRenderEventImpl extends LayerEventImpl implements
		PageRenderEvent {
	public PageRenderEventImpl() {
		setType("UI");
	}
}
