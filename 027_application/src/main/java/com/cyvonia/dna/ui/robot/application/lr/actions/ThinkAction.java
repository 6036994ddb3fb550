/*
 * Delay action holding a time value set at construction. toString shows that value, for example
 * time 5 gives 思考(5).
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

/**
 * 思考延时动作
 */
public final class ThinkAction extends AbstractAction{
	
	private int time;

	public int getTime() {
		return time;
	}

	public ThinkAction(int time) {
		this.time = time;
	}
	
	public String toString(){
		return new StringBuilder("思考(").append(time).append(")").toString();
	}
}
