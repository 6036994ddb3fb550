/*
 * Runtime assembly-point instance. Besides the base index and name, it carries the AssembleManager
 * passed to the constructor, and its getter returns that manager unchanged.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

import com.cyvonia.dna.ui.robot.application.lr.exec.AssembleManager;

/**
 * 集结动作实例
 */
public final class AssembleActionInstance extends AbstractActionInstance {
	
	/** 集结管理器 */
	private AssembleManager assembleManager;

	public AssembleActionInstance(int index, String name, AssembleManager assembleManager) {
		super(index, name);
		this.assembleManager = assembleManager;
	}
	
	public AssembleManager getAssembleManager() {
		return assembleManager;
	}
}
