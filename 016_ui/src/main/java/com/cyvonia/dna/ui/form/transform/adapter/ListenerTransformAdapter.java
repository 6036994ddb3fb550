/*
 * Turns a listener element, at its end tag, into generated handler methods: each child event
 * becomes a protected method named on_<control>_<event> whose body is the child's trimmed text.
 * The control is the one the handler reports for this listener id, as recorded by
 * ControlTransformAdapter.handleAttrs. A listener with no control is numbered through the
 * handler's unnamed counter. When the handler reports the listener as used, a protected field
 * holding an anonymous listener is also emitted, with methods that forward each event to the
 * generated methods.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.dna.ui.form.transform.TransformWriter;
import com.cyvonia.dna.ui.form.transform.registry.ListenerEventNameRegistry;
import com.cyvonia.dna.ui.form.transform.registry.ListenerTagMethodNameRegistry;
import com.cyvonia.dna.ui.form.transform.registry.ListenerTransformNameRegistry;
import com.cyvonia.util.StringUtils;

import java.util.List;

import org.xml.sax.Locator;

public class ListenerTransformAdapter extends TransformElementAdapter{
	
	/**
	 * Stands in for the control id in method names of listeners bound to no control.
	 */
	private static final String unName = "unName";	
	
	@Override
	protected void beginTag(Locator locator, IElement element, TransformHandler handler)
			throws AdapterException {
		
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
	protected void createLogicCode(Locator locator, IElement element,TransformHandler handler) {
		//获取监听器类型
		String listenerType = element.getLocalName();
		//获取监听器ID
		String id = element.getAttributes().getValue("id");
		String controlId = handler.getListenerControlId(id);
		//获取监听器子元素的信息
		List<IElement> children = element.getChilds();
		//当监听器没有对应的控件ID时
		if(controlId == null){
			//为未命名控件个数加一
			handler.addUnNameNum();
		}
		TransformWriter writer = handler.getTransformWriter();
		boolean flag = handler.hasUseListener(id);
		StringBuffer listenerDefine = new StringBuffer();
		if(flag){
			// For example, type "MouseListener" and id "ml" open the field as "protected
			// MouseListener ml= new MouseListener() {".
			listenerDefine.append("\tprotected " + listenerType + " "+ id +"= " + "new "+listenerType+"() {\n\n");
		}
		//遍历监听器子节点的信息
		for(IElement child : children){
			String localName = child.getLocalName();
			StringBuffer method = new StringBuffer();
			//获取事件对应的方法名
			String methodName = getMethodName(controlId, localName, handler);
			method.append("\tprotected void ");
			method.append(methodName);
			if(flag){
				// Each forwarding method takes its name from the tag registry and its parameter
				// type from the listener type's event registry, then passes e on to the generated
				// method.
				listenerDefine.append("\t\tpublic void "+ ListenerTagMethodNameRegistry.getMethodName(localName) + "("+ListenerEventNameRegistry.getEventName(listenerType)+" e) {\n");
				listenerDefine.append("\t\t\t"+methodName+"(e);\n");
				listenerDefine.append("\t\t}\n\n");
			}
			method.append("(");
			method.append(ListenerEventNameRegistry.getEventName(listenerType));
			method.append(" e) {\n");
			method.append("\t\t" + StringUtils.trim(child.getText()));
			method.append("\n");
			method.append("\t}\n\n");
			writer.addListener(method.toString());
		}
		if(flag){
			listenerDefine.append("\t};\n\n");
			// The field is added only after every generated method has been added.
			writer.addListener(listenerDefine.toString());
		}
	}
	
	private String getMethodName(String ctrId,String localName, TransformHandler handler){
		// The event part comes from the registry, or the tag name itself when it has no entry, so
		// control "btn" and unlisted tag "x" give on_btn_x.
		String methodSubName = ListenerTransformNameRegistry.getTransformName(localName);
		StringBuffer methodName = new StringBuffer("on_");
		methodName.append(ctrId == null ? unName+handler.getUnNameNum() : ctrId);
		methodName.append("_");
		methodName.append(methodSubName == null ? localName : methodSubName);
		return methodName.toString();
	}

	@Override
	protected void endTag(Locator locator, IElement element, TransformHandler handler) throws AdapterException {
		// Runs at the end tag, once the child event elements and their text are available.
		this.createLogicCode(locator, element, handler);
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element,TransformHandler handler) {
		
	}

}
