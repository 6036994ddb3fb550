/*
 * Builds form code like the parsing builder, but drives the BuilderHandler through
 * Schema.validate, so controls code is written during validation; logic code comes from the shared
 * logic template.
 */
package com.cyvonia.dna.ui.form.build;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.form.Builder;
import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.schema.FormValidatorException;
import com.cyvonia.dna.ui.form.schema.Schema;

import org.xml.sax.ErrorHandler;

public class ValidateBuilder implements Builder {
	private Schema schema = new Schema();
	@Override
	public String buildFormControls(Source source) throws BuildException {
		return this.buildFomControls(source, null);
	}
	@Override
	public String buildFomControls(Source source, ErrorHandler errorHandler)
			throws BuildException {
		ControlsBuildWriter writer = new ControlsBuildWriter();
		return this.builde(source, writer, errorHandler);
	}
	private String builde(Source fs, ControlsBuildWriter writer,
			ErrorHandler handler) throws BuildException {
		// A FormValidatorException is logged rather than rethrown, and the code collected by the
		// writer up to that point is still returned.
		try {
			this.schema.validate(fs, new BuilderHandler(writer,handler));
		} catch (FormValidatorException e) {
			LogUtil.log(e);
		}
		return writer.getJavaCode();
	}
	@Override
	public String buildFormLogic(Source source) throws BuildException {
		return FormLogicCode.getFormLogicCode(source.getFormName(), source.getPackagePath());
	}
	
	
	
}
