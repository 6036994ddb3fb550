/*
 * Emits generated Java for a code element whose parent's runat attribute is init or dispose. At
 * the end tag, the element's trimmed text is placed into the matching shared template. The
 * rendered body and the line that wires it up are then set on the transform writer. Any other
 * runat value produces nothing, as does text that is null, empty or only whitespace, and all other
 * hooks are empty.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.dna.ui.form.transform.TransformWriter;
import com.cyvonia.dna.ui.form.util.JavaCodeTemplate;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.util.StringUtils;

import org.xml.sax.Locator;

public class RunTransformAdapter extends TransformElementAdapter{

	/**
	 * Names under which the trimmed text is added to the dispose and init templates.
	 */
	private static final String DISPOSE_CODE = "disposeCode";

	private static final String INITED_CODE = "initdCode";

	/**
	 * Both templates are static and shared, so each rendering reflects the variable added just
	 * before refreshTemplate.
	 */
	private static JavaCodeTemplate disposeTemplate =
		new JavaCodeTemplate(TextFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.wt",
			"com/cyvonia/dna/ui/form/transform/Dispose.template"));
	private static JavaCodeTemplate initedTemplate =
		new JavaCodeTemplate(TextFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.wt",
			"com/cyvonia/dna/ui/form/transform/Inited.template"));

	@Override
	protected void beginTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException {

	}

	@Override
	protected void createContolsCode(Locator locator, IElement element,
			TransformHandler handler) {

	}

	@Override
	protected void createFormTagBegin(Locator locator, IElement element,
			TransformHandler handler) {

	}

	@Override
	protected void createFormTagEnd(Locator locator, IElement element,
			TransformHandler handler) {

	}

	@Override
	protected void createLogicCode(Locator locator, IElement element,
			TransformHandler handler) {

	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException {
		// The parent is read without a null check, so this element must have a parent element
		// here.
		IElement parent = element.getParent();
		String runat = parent.getAttributes().getValue("runat");
		if("init".equals(runat)){
			String text = element.getText();
			// The raw check keeps null away from trim. The second check after trimming catches
			// text made only of whitespace.
			if(text == null || "".equals(text)){
				return;
			}
			String initedCode = StringUtils.trim(text);
			if("".equals(initedCode)){
				return;
			}
			TransformWriter writer = handler.getTransformWriter();
			initedTemplate.addVar(INITED_CODE, initedCode);
			// The init body gets two trailing newlines. The writer separately receives a call to
			// onFormInited to place in the generated code.
			writer.setInitedCode(initedTemplate.refreshTemplate()+"\n\n");
			writer.setInitedInvoke("this.onFormInited();\n\t\t");

		}else if("dispose".equals(runat)){
			String text = element.getText();
			if(text == null || "".equals(text)){
				return;
			}
			String disposeCode = StringUtils.trim(text);
			if("".equals(disposeCode)){
				return;
			}
			TransformWriter writer = handler.getTransformWriter();
			disposeTemplate.addVar(DISPOSE_CODE, disposeCode);
			// The dispose body is set without trailing newlines. Disposal is wired by registering
			// formDisposedListener as a widget listener instead of by a direct call.
			writer.setDisposeCode(disposeTemplate.refreshTemplate());
			writer.setDisposeInvoke("this.addWidgetListener(formDisposedListener);\n\t\t");
		}
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element,
			TransformHandler handler) {

	}

}
