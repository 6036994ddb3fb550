/*
 * Copies a code element's trimmed body text, with one tab in front, into the general code of the
 * transform writer when its end tag is reached. Every other hook is empty.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.util.StringUtils;

import org.xml.sax.Locator;

public class CodeTransformAdapter extends TransformElementAdapter{

	@Override
	protected void beginTag(Locator locator, IElement element,TransformHandler handler) throws AdapterException {
		
	}

	@Override
	protected void endTag(Locator locator, IElement element, TransformHandler handler)  throws AdapterException{
		// The work runs at the end tag, after the body text has been read.
		this.createLogicCode(locator, element, handler);
	}

	@Override
	protected void createContolsCode(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void createFormTagBegin(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void createLogicCode(Locator locator, IElement element,TransformHandler handler) {
		// Only the start of the text gets the tab, so later lines of a multi-line body keep their
		// own indentation.
		handler.getTransformWriter().addCode("\t"+StringUtils.trim(element.getText())); //在最前面空一格
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element,
			TransformHandler handler) {
	}

	@Override
	protected void createFormTagEnd(Locator locator, IElement element,
			TransformHandler handler) {
	}
}
