/*
 * Adds Java import statements, built from an import element's package attribute, when the begin
 * tag is reached; the end tag does nothing. A few template packages are always imported, other
 * template packages and a short fixed list of names are dropped, and everything else is imported
 * as given.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;

import org.xml.sax.Locator;

/**
 * 处理import代码
 */
public class ImportTransformAdapter extends TransformElementAdapter{

	@Override
	protected void beginTag(Locator locator, IElement element, TransformHandler handler)
			throws AdapterException {
		this.createLogicCode(locator, element, handler);
	}

	@Override
	protected void endTag(Locator locator, IElement element, TransformHandler handler) throws AdapterException {
	}

	@Override
	protected void createLogicCode(Locator locator, IElement element, TransformHandler handler) {
		// A package attribute is required: if the value is null, the contains call throws a
		// NullPointerException.
		String packageName = element.getAttributes().getValue("package");
		// These tests must come before the broader template test below, or the second branch would
		// drop them. Matching uses contains, so "com.cyvonia.dna.ui.template.launch.X" is kept but
		// "com.cyvonia.dna.ui.template.Foo" is dropped.
		if(packageName.contains("com.cyvonia.dna.ui.template.launch")
				|| packageName.contains("com.cyvonia.dna.ui.template.*")
				|| packageName.contains("com.cyvonia.dna.ui.template.WT")){
			handler.getTransformWriter().addImportCode("import " +packageName+";\n");
			return;
		}else if(packageName.contains("com.cyvonia.dna.ui.template")
				|| "com.cyvonia.dna.ui.wt.widgets.Composite".equals(packageName)
				|| "com.cyvonia.dna.ui.wt.events.*".equals(packageName)
				|| "java.util.Map".equals(packageName)){
			return;
		}
		// Each import is written as a full statement ending in ";\n".
		handler.getTransformWriter().addImportCode("import " +packageName+";\n");
	}

	@Override
	protected void createContolsCode(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void createFormTagBegin(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void createFormTagEnd(Locator locator, IElement element,TransformHandler handler) {
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element,TransformHandler handler) {
		
	}

}
