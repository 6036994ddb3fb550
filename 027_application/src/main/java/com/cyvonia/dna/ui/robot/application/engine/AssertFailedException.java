/*
 * Unchecked exception whose only state is the message passed to its constructor.
 */
package com.cyvonia.dna.ui.robot.application.engine;

public class AssertFailedException extends RuntimeException {
	
	private static final long serialVersionUID = 4271448187319556145L;
	public AssertFailedException(String msg){
		super(msg);
	}

}
