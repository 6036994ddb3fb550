/*
 * Runs the validator from ValidatorFactory over FormDemo2.xml. The SAX ErrorHandler it passes in
 * is wrapped in DefaultHandler, so each error, fatal error and warning prints with its position.
 * The elapsed time is printed afterwards, and any exception from opening or validating is printed
 * as a stack trace.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.Validator;
import com.cyvonia.dna.ui.form.ValidatorFactory;
import com.cyvonia.dna.ui.form.schema.DefaultHandler;

import java.io.File;
import java.io.FileReader;
import java.util.Date;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SchemaValidateDemo {
	public static void main(String[] args) {
		try {
			FileReader isr = new FileReader(
					new File("FormDemo2.xml"));
			// Each message prints as a tag, then the line and column, then the text, e.g.
			// "[Error](12,5):message". None of the three methods rethrows.
			ErrorHandler handle = new ErrorHandler() {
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
			Validator v = ValidatorFactory.getSchemaValidator();
			// The clock starts after the file is opened, so the time covers only validate.
			long st = new Date().getTime();
			v.validate(new Source("FormDemo2","com.cyvonia.dna.ui.form.demo", isr), new DefaultHandler(handle));
			System.out.println("Interval : " + (new Date().getTime() - st) + " ms");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
