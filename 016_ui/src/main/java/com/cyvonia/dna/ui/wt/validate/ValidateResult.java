/*
 * Holds the outcome of a validation as a ValidateResultType paired with a message text.
 */
package com.cyvonia.dna.ui.wt.validate;

public class ValidateResult {

	public ValidateResultType resultType;
	
	public String message;
	
	public ValidateResult(ValidateResultType type,String message){
		this.resultType = type;
		this.message = message;
	}
}
