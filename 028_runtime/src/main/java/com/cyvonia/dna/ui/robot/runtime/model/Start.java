/*
 * Marks the start of a flow: it emits no script and rejects every incoming transition.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 起始节点
 */
public class Start extends Indicator {
	/**
	 * @param id
	 *            起始节点标识
	 */
	public Start(String id) {
		super(id);
	}

	@Override
	public void addInTransition(Transition in) {
		throw new IllegalStateException("起始节点不能有入口");
	}
}
