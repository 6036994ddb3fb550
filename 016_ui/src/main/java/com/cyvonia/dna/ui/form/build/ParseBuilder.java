/*
 * Builds form code by parsing the source with FormReader and a BuilderHandler that feeds a fresh
 * ControlsBuildWriter, then returns the writer's generated Java code; buildFormLogic instead
 * renders the logic template from the source's name and package.
 */
package com.cyvonia.dna.ui.form.build;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.form.Builder;
import com.cyvonia.dna.ui.form.FormNotFoundException;
import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.reader.FormReader;

import java.io.IOException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

public class ParseBuilder implements Builder{
	private FormReader reader = new FormReader();
	@Override
	public String buildFormControls(Source source) throws BuildException {
		return this.buildFomControls(source, null);
	}

	@Override
	public String buildFomControls(Source source, ErrorHandler errorHandler) throws BuildException {
		ControlsBuildWriter writer = new ControlsBuildWriter();
		return this.builde(source, writer, errorHandler);
	}

	private String builde(Source fs, ControlsBuildWriter writer,
			ErrorHandler handler) throws BuildException {
		// Not-found, I/O and SAX failures are only logged; the method still returns whatever code
		// the writer has collected by then.
		try {
			this.reader.parse(fs, new BuilderHandler(writer,handler));
		} catch (FormNotFoundException e) {
			LogUtil.log(e);
		} catch (IOException e) {
			LogUtil.log(e);
		} catch (SAXException e) {
			LogUtil.log(e);
		}
		return writer.getJavaCode();
	}
	@Override
	public String buildFormLogic(Source source) throws BuildException {
		return FormLogicCode.getFormLogicCode(source.getFormName(), source.getPackagePath());
	}
	
}
