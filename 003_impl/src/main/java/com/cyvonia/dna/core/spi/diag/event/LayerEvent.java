package com.cyvonia.dna.core.spi.diag.event;

/**
 * A timed event of a layer (of the user interface, of a service...).
 */
public interface LayerEvent extends TimedEvent {

	public String getLayer();

	public void setLayer(String layer);

	public String getType();

	public void setType(String type);

	public String getParentLayer();

	public void setParentLayer(String parentLayer);

	public String getParentType();

	public void setParentType(String parentType);
}
