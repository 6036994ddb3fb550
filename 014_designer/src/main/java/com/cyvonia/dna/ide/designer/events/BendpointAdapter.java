/*
 * Gives IBendpointListener a base with empty create, delete and move callbacks and verify methods
 * that return true, so a subclass overrides only the calls it needs.
 */
package com.cyvonia.dna.ide.designer.events;

public class BendpointAdapter implements IBendpointListener {

	@Override
	public void bendpointCreate(BendpointEvent bendpoint) {
	}

	@Override
	public void bendpointDelete(BendpointEvent bendpoint) {
	}

	@Override
	public void bendpointMove(BendpointEvent bendpoint) {
	}

	@Override
	public boolean verifyChange(BendpointEvent bendpoint) {
		return true;
	}

	@Override
	public boolean verifyCreate(BendpointEvent bendpoint) {
		return true;
	}

	@Override
	public boolean verifyDelete(BendpointEvent bendpoint) {
		return true;
	}
}
