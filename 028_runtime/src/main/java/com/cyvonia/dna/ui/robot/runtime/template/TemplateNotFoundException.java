/*
 * Checked exception for a template that cannot be found; each message starts with "not found
 * template " and the name, and the variants with extra information add a newline and that text,
 * the three-argument one ending with a further newline.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

public class TemplateNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public TemplateNotFoundException() {
		super();
	}

	public TemplateNotFoundException(String formName) {
		super("not found template " + formName);
	}

	public TemplateNotFoundException(String formName, Throwable ex) {
		super("not found template " + formName, ex);
	}

	public TemplateNotFoundException(String formName, String errorInfo) {
		super((new StringBuilder("not found template "))
				.append(formName).append("\n").append(errorInfo).toString());
	}

	public TemplateNotFoundException(String formName, String errorInfo,
			Throwable ex) {
		super((new StringBuilder("not found template "))
				.append(formName).append("\n").append(errorInfo).append("\n")
				.toString(), ex);
	}

}
