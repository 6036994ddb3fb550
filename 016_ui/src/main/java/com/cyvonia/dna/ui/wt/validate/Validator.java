package com.cyvonia.dna.ui.wt.validate;

public interface Validator {

	/**
	 * 校验
	 * 
	 * @return 校验结果 ValidateResult
	 */
	public ValidateResult validate();	
	
}
