/*
 * Runtime initialization instance adding nothing beyond the base index, name and result.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

public final class InitActionInstance extends AbstractActionInstance {
	
	public InitActionInstance(int index, String name) {
		super(index, name);
	}
}
