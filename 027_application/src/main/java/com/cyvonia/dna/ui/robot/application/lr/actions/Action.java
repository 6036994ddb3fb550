package com.cyvonia.dna.ui.robot.application.lr.actions;

/**
 * 动作
 */
public interface Action {
	
}
