/*
 * Validator that checks a form against the form schema only, reporting problems to the caller's
 * error handler.
 */
package com.cyvonia.dna.ui.form.schema;

import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 按表单模式校验表单，错误报给使用者的错误处理器
 */
public class SchemaValidator implements Validator {

	private final Schema schema = new Schema();

	public void validate(Source source, ErrorHandler eh) throws FormValidatorException {
		// With no handler given, SAX's own DefaultHandler (imported here, not this package's
		// class) is used; it ignores errors and rethrows fatal ones. A null content handler means
		// validation only.
		schema.validate(source, null, eh == null ? new DefaultHandler() : eh);
	}
}
