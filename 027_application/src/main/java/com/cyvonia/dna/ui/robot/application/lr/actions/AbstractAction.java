/*
 * Empty base class for the action types; it adds nothing to Action.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

public abstract class AbstractAction implements Action{
	
	
}
