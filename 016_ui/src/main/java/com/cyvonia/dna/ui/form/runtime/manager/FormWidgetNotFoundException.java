/*
 * A checked exception whose message is the id it was given.
 */
package com.cyvonia.dna.ui.form.runtime.manager;

public class FormWidgetNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public FormWidgetNotFoundException(String id) {
        super(id);
    }

}
