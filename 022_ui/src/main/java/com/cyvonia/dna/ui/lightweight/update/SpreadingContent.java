/*
 * Holds elements appended while a node is spreading. An id-keyed map gives lookup, and public
 * first and last links are kept by callers. get and remove return null for a null id, and clear
 * resets the map and both links.
 */
package com.cyvonia.dna.ui.lightweight.update;

import java.util.HashMap;
import java.util.Map;

public class SpreadingContent {

	public AppendingElement firstAppendedElement;
	public AppendingElement lastAppendedElement;

	private Map<String, AppendingElement> appendedElements = new HashMap<>();

	public AppendingElement get(final String id) {
		if (id == null) {
			return null;
		}
		return this.appendedElements.get(id);
	}

	public void put(final AppendingElement appendingElement) {
		this.appendedElements.put(appendingElement.id, appendingElement);
	}

	public AppendingElement remove(final String id) {
		if (id == null) {
			return null;
		}
		return this.appendedElements.remove(id);
	}

	public void clear() {
		this.firstAppendedElement = null;
		this.lastAppendedElement = null;
		this.appendedElements.clear();
	}

}
