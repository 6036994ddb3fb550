/*
 * Checked exception for a form template that cannot be found, with messages built from the form
 * name, optional error detail and an optional cause.
 */
package com.cyvonia.dna.ui.form;

public class FormNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the message null.
	 */
	public FormNotFoundException() {
	}

	public FormNotFoundException(final String formName) {
		// Message is "not found template " followed by the form name; a null name appends "null".
		super(new StringBuilder().append("not found template ")
				.append(formName).toString());
	}

    public FormNotFoundException(final String formName, final Throwable ex) {
        super(new StringBuilder().append("not found template ").append(formName).toString(), ex);
    }
    
	public FormNotFoundException(final String formName, final String errorInfo) {
		// The error detail goes on its own line after the name.
		super(new StringBuilder().append("not found template ")
				.append(formName).append("\n").append(errorInfo).toString());
	}

    public FormNotFoundException(final String formName,
            final String errorInfo, final Throwable ex) {
        // Unlike the two-argument form, this message also ends with a newline.
        super(new StringBuilder().append("not found template ")
                .append(formName).append("\n").append(errorInfo).append("\n")
                .toString(), ex);
    }

}
