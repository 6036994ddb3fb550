/*
 * Unchecked exception that carries only a message and marks a robot stop.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 表示一个机器人停止异常
 * 
 *
 */
public class RobotStopException extends RuntimeException {

	private static final long serialVersionUID = -2204440581287622127L;
	
	public RobotStopException(String info){
		super(info);
	}
}
