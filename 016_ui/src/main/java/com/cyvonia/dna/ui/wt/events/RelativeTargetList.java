/*
 * Wrapper over an ArrayList of RelativeTarget entries that keeps insertion order and allows
 * duplicates.
 */
package com.cyvonia.dna.ui.wt.events;

import java.util.ArrayList;
import java.util.List;

public class RelativeTargetList {

	private List<RelativeTarget> targetList;

	public RelativeTargetList() {
		targetList = new ArrayList<RelativeTarget>();
	}

	public void add(RelativeTarget relativeTarget) {

		targetList.add(relativeTarget);
	}

	public void remove(RelativeTarget relativeTarget) {
		// Removes the first equal entry; RelativeTarget does not override equals, so this matches
		// by identity.
		targetList.remove(relativeTarget);
	}

	public List<RelativeTarget> getTargetList() {
		return targetList;
	}

}
