/*
 * Wraps one SAX XMLReader that parses form documents into a FormHandler, which receives both the
 * content and the error callbacks. The reader is created once per FormReader and reused, so each
 * parse swaps in the given handler.
 */
package com.cyvonia.dna.ui.form.reader;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.form.FormNotFoundException;
import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.handler.FormHandler;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 分析器
 * 
 * 
 */
public class FormReader {

    XMLReader reader;

    public FormReader() {
	try {
	    reader = XMLReaderFactory.createXMLReader();
	    // external entities are not resolved
	    reader.setFeature(
		    "http://xml.org/sax/features/external-general-entities",
		    false);
	    reader.setFeature(
		    "http://xml.org/sax/features/external-parameter-entities",
		    false);
	} catch (SAXException e) {
	    LogUtil.log(e);
	}
    }

    /**
     * 从一个文本资源流中分析窗体
     * 
     * @param source
     *            窗体的文本资源流
     * @param contextHandler
     * @throws FormNotFoundException
     * @throws SAXException
     * @throws IOException
     */
    public void parse(Source source, FormHandler<?> contextHandler)
	    throws FormNotFoundException, IOException, SAXException {
	// Set before parsing so adapters can reach the source through the handler during callbacks.
	contextHandler.setSource(source);
	parse(source.getInputSource(), contextHandler);
    }

    /**
     * 从一个文本资源流中分析窗体
     * 
     * @param inputSource
     *            窗体的文本资源流
     * @param contextHandler
     * @throws IOException
     * @throws SAXException
     */
    private void parse(InputSource inputSource, FormHandler<?> contextHandler)
	    throws IOException, SAXException {
	try {
	    // The handler is initialised before every parse, so a reused handler starts again from its
	    // init state.
	    contextHandler.init();
	    reader.setContentHandler(contextHandler);
	    reader.setErrorHandler(contextHandler);
	    reader.parse(inputSource);
	} catch (Exception e) {
	    LogUtil.log(e);
	}
    }
}
