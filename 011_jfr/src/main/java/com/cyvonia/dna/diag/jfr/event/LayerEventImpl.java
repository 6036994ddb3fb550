/*
 * Base for timed DNA events that carry four strings: layer, type, parent layer and parent type.
 * Each is exported with @ValueDefinition so the recorder stores it with the event. Subclass
 * constructors preset type, and callers fill the rest through the setters before finish commits
 * the event.
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.LayerEvent;
import com.oracle.jrockit.jfr.ContentType;
import com.oracle.jrockit.jfr.ValueDefinition;

public abstract class LayerEventImpl extends TimedEventImpl implements
		LayerEvent {
	/**
	 * The annotation's name, not the Java field name, is what the recording shows for the value.
	 */
	@ValueDefinition(name = "layer", description = "layer", contentType = ContentType.None)
	private String layer;
	@ValueDefinition(name = "type", description = "type", contentType = ContentType.None)
	private String type;
	@ValueDefinition(name = "parentLayer", description = "parentLayer", contentType = ContentType.None)
	private String parentLayer;
	@ValueDefinition(name = "parentType", description = "parentType", contentType = ContentType.None)
	private String parentType;

	public String getLayer() {
		return layer;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public String getType() {
		return type;
	}

	/**
	 * Callers may overwrite the type preset by a subclass constructor, such as "SQL" or "UI".
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getParentLayer() {
		return parentLayer;
	}

	public void setParentLayer(String parentLayer) {
		this.parentLayer = parentLayer;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

}
