/*
 * Validates FormDemo2.xml with plain JAXP instead of the project's Validator. It compiles one
 * Schema from the form XSD and the accordion XSD, attaches that Schema to a namespace-aware
 * SAXParserFactory, and parses the document. No content handler is set, so parsing produces no
 * output except what the ErrorHandler prints for each error, fatal error or warning.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.common.internal.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class Test {
    public static void main(String[] args) {
        try {
            InputStream in1 = new FileInputStream
            (new File("xsd/FormSchema.xsd"));
            InputStream in2 = new FileInputStream
			(new File("xsd/Controls/AccordionSchema.xsd"));
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// Both XSD streams go into a single Schema, with the accordion schema listed first.
			// The parser then checks the document against the combined definitions.
			Schema schema = sf.newSchema(new Source[] { new StreamSource(in2), new StreamSource(in1) });
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            saxFactory.setSchema(schema);
            // The factory reads both the schema and the namespace setting only when newSAXParser
            // is called, so these two setters can run in either order.
            saxFactory.setNamespaceAware(true);

            SAXParser saxParser = saxFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
			ErrorHandler e = new ErrorHandler() {
				@Override
				public void error(SAXParseException exception) throws SAXException {
					System.out.println("[Error]("
					+ exception.getLineNumber() + "," 
					+ exception.getColumnNumber() + "):" 
					+ exception.getMessage());
				}
	
				@Override
				public void fatalError(SAXParseException exception) throws SAXException {
					System.out.println("[FatalError]("
					+ exception.getLineNumber() + "," 
					+ exception.getColumnNumber() + "):" 
					+ exception.getMessage());
				}
	
				@Override
				public void warning(SAXParseException exception) throws SAXException {
					System.out.println("[Warning]("
					+ exception.getLineNumber() + "," 
					+ exception.getColumnNumber() + "):" 
					+ exception.getMessage());
				}
			};
			// The handler only prints and never rethrows, so validation errors do not stop parse
			// by themselves.
			xmlReader.setErrorHandler(e);
            xmlReader.parse(new InputSource(new FileInputStream(new File("FormDemo2.xml"))));
		} catch (Exception e) {
			// An exception from opening a file, compiling the schema or parsing is passed to
			// LogUtil.
			LogUtil.log(e); 
        }	
    }
}
