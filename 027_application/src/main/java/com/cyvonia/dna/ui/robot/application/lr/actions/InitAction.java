/*
 * Initialization action whose toString supplies the fixed label shown in the editor.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

/**
 * 初始化动作
 */
public final class InitAction extends AbstractAction {

	public String toString() {
		return "初始化";
	}
}
