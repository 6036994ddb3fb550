/*
 * Ordered, growable queue of InvokeInfo calls. getInvokes returns the live list, so callers that
 * add to it or clear it change this queue.
 */
package com.cyvonia.dna.ui.thr.ole.elements;

import java.util.ArrayList;
import java.util.List;

public class InvokeList {

	private List<InvokeInfo> invokes;

	public InvokeList() {
		this.invokes = new ArrayList<InvokeInfo>();
	}

	public void add(InvokeInfo invokeInfo) {
		invokes.add(invokeInfo);
	}

	public void clear() {
		invokes.clear();
	}

	public List<InvokeInfo> getInvokes() {
		return invokes;
	}

}
