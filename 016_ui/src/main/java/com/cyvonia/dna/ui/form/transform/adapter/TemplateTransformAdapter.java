/*
 * Writes the root Form tag of the generated form document. The begin hook emits the opening tag
 * with its attributes, and the end hook emits the closing tag followed by a newline. Only the
 * version attribute is copied from the source element, and a fixed default namespace is always
 * added. No Java code is produced.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IAttributes;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.FormDocWriter;
import com.cyvonia.dna.ui.form.transform.TransformHandler;

import java.util.List;

import org.xml.sax.Locator;

public class TemplateTransformAdapter extends TransformElementAdapter{

	@Override
	protected void beginTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException {
		this.createFormTagBegin(locator, element, handler);
	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException {
		this.createFormTagEnd(locator, element, handler);
	}

	@Override
	protected void createContolsCode(Locator locator, IElement element,
			TransformHandler handler) {

	}

	@Override
	protected void createFormTagBegin(Locator locator, IElement element,
			TransformHandler handler) {
		String tag = "<Form";
		handler.getFormDocWriter().append(tag);
		// handleAttrs closes the opening tag with > and a newline, so anything appended after this
		// call lands inside the Form body, not in the tag.
		this.handleAttrs(locator, element, handler);
	}

	@Override
	protected void createFormTagEnd(Locator locator, IElement element,
			TransformHandler handler) {
		String tag = "</Form>";
		handler.getFormDocWriter().append(tag);
		handler.getFormDocWriter().newLine();
	}

	@Override
	protected void createLogicCode(Locator locator, IElement element,
			TransformHandler handler) {
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element,
			TransformHandler handler) {
		IAttributes attrs = element.getAttributes();

		FormDocWriter writer = handler.getFormDocWriter();
		List<String> attrNames = attrs.getNames();
		for(String attrName : attrNames){
			// Every other attribute is dropped. version="1.0" id="x" yields an opening tag with
			// only the version attribute and the namespace.
			if("version".equals(attrName)){
				writer.append(" "+attrName+"=\""+attrs.getValue(attrName)+"\"");
			}
		}
		writer.append(" xmlns=\"http://www.formvendor.example/UI/Form\"");
		writer.append(">");
		writer.newLine();
	}

}
