/*
 * Serves a single SchemaValidator, built when the class loads, returning that same instance as the
 * Validator on every call.
 */
package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.schema.SchemaValidator;

/**
 * 校验器工厂类
 * 
 * 
 */
public final class ValidatorFactory {

	/**
	 * 校验器实例
	 */
	private static SchemaValidator schemaValidator = new SchemaValidator();
	
	/**
	 * 取得表单对应的校验器
	 * @return
	 */
	public static Validator getSchemaValidator() {
		return schemaValidator;
	}
}
