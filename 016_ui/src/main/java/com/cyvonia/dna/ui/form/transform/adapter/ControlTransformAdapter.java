/*
 * Turns a control element into two outputs: a public field with its import in the controls writer,
 * and a rewritten XML tag in the form document. The begin tag declares the field (only for
 * elements with an id) and then writes the opening tag with its attributes. The end tag writes any
 * escaped text and the closing tag. Listener attributes become true-valued flags and are reported
 * to the handler, while the action attribute is reported through addControlAction and left out of
 * the markup. Indentation is one tab per level of element depth.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.build.ControlsBuildWriter;
import com.cyvonia.dna.ui.form.element.IAttributes;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.registry.ControlImportRegistry;
import com.cyvonia.dna.ui.form.transform.FormDocWriter;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.dna.ui.form.transform.registry.ListenerAttrTransformRegistry;
import com.cyvonia.util.StringUtils;

import java.util.List;

import org.xml.sax.Locator;

public class ControlTransformAdapter extends TransformElementAdapter{
	
	@Override
	protected void beginTag(Locator locator, IElement element, TransformHandler handler)
			throws AdapterException {
		// The field is declared first; createFormTagBegin then writes the tag name and calls
		// handleAttrs, which closes the opening tag.
		this.createContolsCode(locator, element, handler);
		this.createFormTagBegin(locator, element, handler);
	}

	@Override
	protected void endTag(Locator locator, IElement element, TransformHandler handler) throws AdapterException {
		this.createFormTagEnd(locator, element, handler);
	}
	
	public void outDefineCode(ControlsBuildWriter writer,IElement element,String ctrId,String className) {
		// ComboList2 and ComboTree2 map back to ComboList and ComboTree, reversing the renaming
		// done for the form tag, so both spellings declare the same Java type.
		if("ComboList2".equals(className)){
			className = "ComboList";
		}else if("ComboTree2".equals(className)){
			className = "ComboTree";
		}
		writer.addControlCode("public "+className+" "+ctrId + ";");
		// A registered import wins; otherwise the widgets package is assumed, e.g. "Button" with
		// no entry imports com.cyvonia.dna.ui.wt.widgets.Button.
		String importCode = ControlImportRegistry.getControlImport(className);
		if(importCode == null) {
			importCode = "com.cyvonia.dna.ui.wt.widgets." + className;
		}
		writer.addImportCode(importCode);
	}

	@Override
	protected void createContolsCode(Locator locator, IElement element, TransformHandler handler) {
		ControlsBuildWriter writer = handler.getControlsWriter();
		IAttributes attributes = element.getAttributes();
		String id = attributes.getValue("id");
		String className = element.getLocalName();
		if(className == null || className.equals("")){
			return;
		}
		// A control without an id gets no field and no reference, though its tag is still written
		// to the form document.
		if(id != null){
			// The name "Item" depends on the parent: ToolItem under a ToolBar, MenuItem under a
			// MenuBar, a Menu or another Item; under any other parent it stays "Item".
			if("Item".equals(className)){
				String pClassName = element.getParent().getLocalName();
				if("ToolBar".equals(pClassName)){
					className = "ToolItem";
				}else if("MenuBar".equals(pClassName) || "Menu".equals(pClassName) || "Item".equals(pClassName)){
					className = "MenuItem";
				}
			}
			outDefineCode(writer, element, id, className);
			handler.addCtrRef(id);
		}
	}

	@Override
	protected void createFormTagBegin(Locator locator, IElement element, TransformHandler handler) {
		String localName = element.getLocalName();
		if("ComboList".equals(localName)){
			localName = "ComboList2";
		}else if("ComboTree".equals(localName)){
			localName = "ComboTree2";
		}
		//写标签开始处
		String tag = "<"+localName;
		// The tag is padded to its length plus the depth, so depth 2 and "<Button" give
		// "\t\t<Button".
		handler.getFormDocWriter().append(StringUtils.leftPad(tag, tag.length() + element.getDepth(), "\t"));
		//属性处理
		this.handleAttrs(locator, element, handler);
	}

	@Override
	protected void createLogicCode(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element, TransformHandler handler) {
		IAttributes attrs = element.getAttributes();
		FormDocWriter writer = handler.getFormDocWriter();
		List<String> attrNames = attrs.getNames();
		String id = attrs.getValue("id");
		// Each attribute is either turned into listener flags, recorded as an action, or copied as
		// written.
		for(String attrName : attrNames){
			//判断是否是通用监听属性
			String[] replaceAttrs = ListenerAttrTransformRegistry.getFormListenerAttr(attrName);
			if(replaceAttrs != null){
				//看是否是树的onchange事件
				if("onChange".equals(attrName) && "Tree".equals(element.getLocalName())){
					replaceAttrs = ListenerAttrTransformRegistry.getFormListenerAttr("onTreeChange");
				}
				for(String replaceAttr : replaceAttrs){
					writer.append(" " + replaceAttr + "=\"true\"");
				}
				// The attribute value is the listener id, paired with this control's id so the
				// listener adapter can name its methods after the control.
				handler.addControlListener(attrs.getValue(attrName),id);
			}else{
				if("action".equals(attrName)){
					// Recorded rather than written, so the action adapter can emit the matching
					// register call.
					handler.addControlAction(attrs.getValue(attrName), id);
				}else{
					writer.append(" "+attrName+"=\""+attrs.getValue(attrName) +"\"");
				}
			}
		}
		// The opening tag is closed only here, so this method must run exactly once after "<name"
		// has been written.
		writer.append(">");
		writer.newLine();
	}

	@Override
	protected void createFormTagEnd(Locator locator, IElement element, TransformHandler handler) {
		String localName = element.getLocalName();
		if("ComboList".equals(localName)){
			localName = "ComboList2";
		}else if("ComboTree".equals(localName)){
			localName = "ComboTree2";
		}
		String text = element.getText();
		//判断内容是否为空
		if(text == null){
			this.appendEndTag(localName, element, handler);
			return;
		}
		String trimText = StringUtils.trim(text);
		//判断内容是否为空
		if("".equals(trimText)){
			this.appendEndTag(localName, element, handler);
			return;
		}
		//写标签结尾
		FormDocWriter writer = handler.getFormDocWriter();
		//处理特殊字符
		text = parseString(text);
		//追加内容
		if(!"".equals(text)){
			writer.append(StringUtils.leftPad(text, text.length() + element.getDepth() + 1, "\t"));
			writer.newLine();
		}
		//追加结尾标签
		this.appendEndTag(localName, element, handler);
	}
	
	/**
	 * The closing tag uses the same depth padding as the opening tag, so the two line up.
	 */
	private void appendEndTag(String localName,IElement element,TransformHandler handler){
		String tag = "</"+localName+">";
		handler.getFormDocWriter().append(StringUtils.leftPad(tag, tag.length() + element.getDepth(), "\t"));
		handler.getFormDocWriter().newLine();
	}
	
	//处理特殊字符
	private String parseString(String str){
		char c;
		// For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;; single quotes and all other
		// characters pass through unchanged.
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			switch (c) {
			case '<':
				strBuf.append("&lt;");
				break;
			case '>':
				strBuf.append("&gt;");
				break;
			case '&':
				strBuf.append("&amp;");
				break;
			case '"':
				strBuf.append("&quot;");
				break;
			default:
				strBuf.append(c);
				break;
			}
		}
		return strBuf.toString();
	}

}
