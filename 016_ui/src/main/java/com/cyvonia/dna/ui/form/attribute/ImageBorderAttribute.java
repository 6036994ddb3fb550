/*
 * Converts the "imageBorder" attribute text with ImageBorderType and sets it on an
 * ImageBorderComposite. No exception is caught here, so a failure in conversion or in the setter
 * reaches the caller.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.ImageBorderType;
import com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite;

public class ImageBorderAttribute
		extends
		Attribute<com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite> {

	public ImageBorderAttribute() {
		super("imageBorder");
	}

	@Override
	public void setAttribute(ImageBorderComposite widget, String value,
			XMLElement xml, FormRuntime form) {
		widget.setImageBorder(new ImageBorderType(value).value());
	}

}
