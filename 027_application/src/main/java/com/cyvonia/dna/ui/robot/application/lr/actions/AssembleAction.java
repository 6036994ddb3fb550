/*
 * Action marking an assembly point; toString supplies its fixed display label.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

/**
 * 集结动作
 */
public final class AssembleAction extends AbstractAction {

	public String toString() {
		return "集结点";
	}
}
