/*
 * SAX error handler that passes warnings, errors and fatal errors on to an optional wrapped
 * handler. It counts errors and fatal errors but not warnings, so getErrorCount tells how many
 * real problems a validation reported. It throws nothing itself, so only the wrapped handler can
 * stop a parse.
 */
package com.cyvonia.dna.ui.form.schema;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 校验时的错误处理：转给使用者的错误处理器，并记下错误数
 */
public class DefaultHandler extends org.xml.sax.helpers.DefaultHandler {

	/**
	 * May be null; events are then only counted.
	 */
	private final ErrorHandler errorHandler;

	private int errorCount;

	public DefaultHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public int getErrorCount() {
		return errorCount;
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {
		if (errorHandler != null) {
			errorHandler.warning(e);
		}
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		errorCount++;
		if (errorHandler != null) {
			errorHandler.error(e);
		}
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		// The count goes up before forwarding, so it includes this error even if the wrapped
		// handler throws.
		errorCount++;
		if (errorHandler != null) {
			errorHandler.fatalError(e);
		}
	}
}
