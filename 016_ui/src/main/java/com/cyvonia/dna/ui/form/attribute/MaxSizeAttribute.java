/*
 * Converts the "maxSize" attribute text with LongType and passes the result to the FileChooser's
 * setMaxFileSize. Conversion and setter failures propagate to the caller uncaught.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.LongType;
import com.cyvonia.dna.ui.wt.widgets.FileChooser;

public class MaxSizeAttribute extends Attribute<FileChooser> {

	public MaxSizeAttribute() {
		super("maxSize");
	}

	public void setAttribute(FileChooser widget, String value, XMLElement xml,
			FormRuntime form) {
		widget.setMaxFileSize(new LongType(value).value());
	}
 

}
