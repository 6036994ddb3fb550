/*
 * Pairs a template path with an optional SAX InputSource, built from a string, stream, reader or
 * byte array, for builders to parse.
 */
package com.cyvonia.dna.ui.robot.runtime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.InputSource;

public class Source {

	InputSource source = null;

	private String templatePath;

	/**
	 * Only the path is set here; getInputSource returns null for a Source made this way.
	 */
	public Source(String templatePath) {
		this.templatePath = templatePath;
	}

	public Source(String templatePath, String xmlText) {
		this.templatePath = templatePath;
		source = new InputSource(new StringReader(xmlText));
	}

	public Source(String templatePath, InputStream is) {
		this.templatePath = templatePath;
		source = new InputSource(is);
	}

	public Source(String templatePath, Reader xmlReader) {
		this.templatePath = templatePath;
		source = new InputSource(xmlReader);
	}

	public Source(String templatePath, byte[] xmlBytes) {
		this.templatePath = templatePath;
		// No encoding is given, so the XML parser works it out from the bytes themselves.
		source = new InputSource(new ByteArrayInputStream(xmlBytes));
	}

	public InputSource getInputSource() {
		return source;
	}

	public String getTemplatePath(){
		return templatePath;
	}

	/**
	 * The full name is simply the template path.
	 */
	public Object getFullName() {
		return templatePath;
	}
}
