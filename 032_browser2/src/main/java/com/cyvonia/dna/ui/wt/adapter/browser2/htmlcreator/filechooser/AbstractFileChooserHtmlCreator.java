/*
 * Returns the fixed CSS class name "FileChooser" for every file chooser element, whatever its
 * state, so the single and multi-file creators both render under one class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.filechooser;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;

public abstract class AbstractFileChooserHtmlCreator extends
		ControlHtmlCreator<FileChooserElement> {

	protected String getCssClassName(FileChooserElement widgetElement) {
		return CSS_Class_Name;
	}

	private static final String CSS_Class_Name = "FileChooser";

}
