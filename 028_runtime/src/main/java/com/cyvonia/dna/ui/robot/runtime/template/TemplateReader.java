/*
 * Parses a template source with a SAX XMLReader that feeds a TemplateHandler acting as both
 * content and error handler; the handler receives the source first and builds the model while the
 * parser runs.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.robot.runtime.Source;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class TemplateReader {
	/**
	 * Created once per instance with external entities turned off; if creation fails, it stays
	 * null.
	 */
	XMLReader reader;

	public TemplateReader() {
		try {
			reader = XMLReaderFactory.createXMLReader();
			// do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			LogUtil.log(e);
		}
	}

	public void parse(Source source, TemplateHandler contextHandler)
			throws TemplateNotFoundException, IOException, SAXException {
		contextHandler.setSource(source);
		parse(source.getInputSource(), contextHandler);
	}

	private void parse(InputSource inputSource, TemplateHandler contextHandler)
			throws IOException, SAXException {
		try {
			contextHandler.init();
			reader.setContentHandler(contextHandler);
			reader.setErrorHandler(contextHandler);
			reader.parse(inputSource);
		} catch (Exception e) {
			LogUtil.log(e);
		}
	}
}
