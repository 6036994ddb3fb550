/*
 * Turns a parameter-list element into generated Java source for a form class. Each child with a
 * non-empty id becomes a private field declaration plus an assignment that reads the value from a
 * params map. All of this happens when the element's end tag is reached, through endTag calling
 * createLogicCode; the other hooks do nothing. Field declarations go to the transform writer one
 * at a time. The assignments are collected into one string, filled into a shared template, and set
 * on the writer together with the line that invokes them.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IAttributes;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.dna.ui.form.transform.TransformWriter;
import com.cyvonia.dna.ui.form.util.JavaCodeTemplate;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Locator;

public class ParamsTransformAdapter extends TransformElementAdapter{



	/**
	 * Maps primitive type names to their wrapper classes, so the cast in a generated assignment
	 * uses the boxed type: int becomes (Integer).
	 */
	private static Map<String, String> objectType = new HashMap<String, String>();
	/**
	 * Template variable name that receives the collected assignment lines.
	 */
	private static final String PARAM_INIT = "paramInit";
	static {
		objectType.put("int", "Integer");
		objectType.put("byte", "Byte");
		objectType.put("short", "Short");
		objectType.put("float", "Float");
		objectType.put("double", "Double");
		objectType.put("long", "Long");
		objectType.put("boolean", "Boolean");
		objectType.put("char", "Character");
	}

	/**
	 * Static, so every instance and every call shares it. addVar has to run before refreshTemplate
	 * so the rendered text holds the current element's assignments.
	 */
	private static JavaCodeTemplate paramsTemplate =
		new JavaCodeTemplate(TextFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.wt",
			"com/cyvonia/dna/ui/form/transform/InitParams.Template"));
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
		// With no children, no fields, no init body and no invoke line are written.
		List<IElement> children = element.getChilds();
		if(children == null || children.size() == 0){
			return;
		}
		StringBuffer paramsInit = new StringBuffer("");
		TransformWriter writer = handler.getTransformWriter();
		// Set once for any element that has children, even if every child is later skipped for
		// lacking an id.
		writer.setParamInitInvoke("this.initFormParams(params);\n\t\t");
		for(IElement child : children){
			IAttributes attrs = child.getAttributes();
			String id = attrs.getValue("id");
			// Children without an id are skipped entirely, producing neither a field nor an
			// assignment.
			if(id == null || "".equals(id)){
				continue;
			}
			String type = attrs.getValue("type");
			String defaultValue = attrs.getValue("default");
			writer.addParamDefine(createParamDefine(id, type, defaultValue));

			paramsInit.append(createParamInit(id, type));
		}
		paramsTemplate.addVar(PARAM_INIT, paramsInit.toString());
		writer.setParamInit(paramsTemplate.refreshTemplate()+"\n\n");
	}

	/**
	 * Builds one assignment line. With id count and type int the result is \t\t\tthis.count =
	 * (Integer)params.get("count"); followed by a newline. A null type or Object adds no cast, and
	 * a non-primitive type such as String is cast to itself.
	 */
	private static String createParamInit(String id, String type) {
		StringBuffer paramInit = new StringBuffer("\t\t\tthis.");
		paramInit.append(id);
		paramInit.append(" = ");
		if(type != null && !"Object".equals(type)){
			if(objectType.get(type) != null){
				type = objectType.get(type);
			}
			paramInit.append("(");
			paramInit.append(type);
			paramInit.append(")");
		}
		paramInit.append("params.get(\"");
		paramInit.append(id);
		paramInit.append("\");\n");
		return paramInit.toString();
	}

	/**
	 * Builds a field declaration. A null type becomes Object, and the default text is copied
	 * verbatim as the initializer: id count, type int and default 0 give \tprivate int count = 0;
	 * followed by a newline.
	 */
	private static String createParamDefine(String id, String type,
			String defaultValue) {
		StringBuffer paramDefine = new StringBuffer("\tprivate ");
		if(type == null){
			paramDefine.append("Object ");
		}else{
			paramDefine.append(type+" ");
		}
		paramDefine.append(id);
		if(defaultValue != null){
			paramDefine.append(" = ");
			paramDefine.append(defaultValue);
		}
		paramDefine.append(";\n");
		return paramDefine.toString();
	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException {
		// The children are complete only at the end tag, so generation is triggered from here.
		createLogicCode(locator, element, handler);
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element,
			TransformHandler handler) {
	}

}
