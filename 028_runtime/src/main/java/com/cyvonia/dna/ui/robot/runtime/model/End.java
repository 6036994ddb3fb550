/*
 * Marks the end of a flow: it emits no script and rejects every outgoing transition.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 结束节点
 */
public class End extends Indicator {
	/**
	 * @param id
	 *            结束节点标识
	 */
	public End(String id) {
		super(id);
	}

	@Override
	public void addOutTransition(Transition out) {
		throw new IllegalStateException("结束节点不能有出口");
	}


}
