/*
 * Bendpoint listener contract: notifications for create, delete and move, plus boolean verify
 * methods for create, delete and change.
 */
package com.cyvonia.dna.ide.designer.events;

public interface IBendpointListener extends DesignerEventListener {

	void bendpointCreate(BendpointEvent bendpoint);

	void bendpointDelete(BendpointEvent bendpoint);

	void bendpointMove(BendpointEvent bendpoint);

	boolean verifyCreate(BendpointEvent bendpoint);

	boolean verifyDelete(BendpointEvent bendpoint);

	boolean verifyChange(BendpointEvent bendpoint);

}
