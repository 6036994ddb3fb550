/*
 * Command that changes state flags of one element.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class ChangeStateDenotation extends Denotation {

	/** 节点id */
	public String elementId;

	public StateUpdate[] stateUpdates = new StateUpdate[3];
	public StateUpdate stateUpdate;

	public ChangeStateDenotation(final String elementId, final StateUpdate stateUpdate) {
		this.elementId = elementId;
		// The update is stored in the slot numbered by its mask, so the mask must be 0, 1 or 2.
		this.stateUpdates[stateUpdate.mask] = stateUpdate;
		this.stateUpdate = stateUpdate;
	}
}
