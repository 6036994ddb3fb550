package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 条件流转边
 */
public class Condition  extends Transition{

	/**
	 * @param id
	 * @param condition
	 * @param begin
	 * @param end
	 */
	public Condition(String id, String condition, Activity begin, Activity end) {
		super(id, condition, begin, end);
	}
}
