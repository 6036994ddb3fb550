/*
 * One change to a single flag; mask is a bit index, not a bit value.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class StateUpdate {

	public static final int MASK_CHECK = 0x00;
	public static final int MASK_GRAY = 0x01;
	public static final int MASK_EXPAND = 0x02;

	public int mask;
	public boolean value;

	public StateUpdate(final int mask, final boolean value) {
		this.mask = mask;
		this.value = value;
	}

	int updateValue(final int state) {
		if (this.value) {
			return state | (1 << this.mask);
		} else {
			return state & ~(1 << this.mask);
		}
	}

}
