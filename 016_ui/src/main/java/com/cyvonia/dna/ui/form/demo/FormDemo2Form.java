/*
 * A Form typed on FormDemo2FormControls, created under the given parent Composite through Form's
 * constructor.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormDemo2Form extends Form<FormDemo2FormControls>{

	public FormDemo2Form(Composite parent) {
		super(parent);
	}	
}
