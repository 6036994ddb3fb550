/*
 * Pairs a status bar item with a string id; the status bar reads only the item when it fills its
 * expansion area.
 */
package com.cyvonia.dna.ui.platform.ui.status;

public class StatusItemBean {
	private String id;
	private IStatusItem item;

	public StatusItemBean(String id, IStatusItem item) {
		super();
		this.id = id;
		this.item = item;
	}

	public String getId() {
		return id;
	}

	public IStatusItem getItem() {
		return item;
	}
	
	
}
