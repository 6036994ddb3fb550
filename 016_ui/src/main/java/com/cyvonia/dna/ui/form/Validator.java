package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.schema.FormValidatorException;

import org.xml.sax.ErrorHandler;

/**
 * 校验器接口类
 */
public interface Validator {
	
	/**
	 * 对表单进行校验
	 *
	 * @param source
	 * @param eh 
	 * @throws FormValidatorException 
	 */
	public void validate(Source source, ErrorHandler eh) throws FormValidatorException;
}
