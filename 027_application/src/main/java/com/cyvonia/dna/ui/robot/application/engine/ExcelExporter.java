/*
 * Exports a test report by writing the Excel logger's content bytes to the given stream; an
 * IOException is printed rather than thrown.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import java.io.IOException;
import java.io.OutputStream;

public class ExcelExporter implements TestResultExporter {

	private ExcelTestResultLogger logger;
	public ExcelExporter(ExcelTestResultLogger logger){
		this.logger = logger;
	}
	
	@Override
	public void export(OutputStream stream) {
		try {
			// The stream is neither flushed nor closed here.
			stream.write(logger.getContent());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
