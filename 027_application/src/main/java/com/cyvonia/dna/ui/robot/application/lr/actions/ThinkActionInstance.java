/*
 * Runtime delay instance carrying the time value alongside the base index, name and result.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

public final class ThinkActionInstance extends AbstractActionInstance {
	private int time;

	public int getTime() {
		return time;
	}

	public ThinkActionInstance(int index, String name, int time) {
		super(index, name);
		this.time = time;
	}
	
}
