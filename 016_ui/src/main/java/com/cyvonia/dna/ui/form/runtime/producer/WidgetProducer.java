/*
 * Base for producers that turn one XML element into one widget. handle records the element, parent
 * and runtime, clears the handled-attribute list and runs init. init creates the widget, lets the
 * subclass consume its own attributes, passes the rest to AttributeHandle, applies the element
 * text, binds the widget by id and finally builds the children. Instances keep this state in
 * fields, so each element needs its own producer.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.attribute.AttributeHandle;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.StyleType;
import com.cyvonia.dna.ui.wt.widgets.Widget;
import com.cyvonia.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class WidgetProducer<TWidget extends Widget> {
	protected XMLElement element;
	protected Widget parent;
	protected FormRuntime formRuntime;
	protected TWidget widget;
	
	/**已经处理了的属性*/
	private Vector<String> handled;
	/**
	 * The tag name, which WidgetHandle uses as the registry key.
	 */
	private String tagName;
	
	public WidgetProducer(String tagName){
		this.tagName=tagName;
	}
	
	public String getTagName() {
		return this.tagName;
	}
	
	public void handle(XMLElement element,Widget parent,FormRuntime formRuntime){
		this.element=element;
		this.formRuntime=formRuntime;
		this.parent=parent;
		handled=new Vector<String>();
		init();
	}
	
	protected abstract void handleOwnAttribute();
	protected abstract void initChildren();
	protected abstract TWidget createWidget(Widget parent,int style);
	
	/**
	 * Only takes effect when called from handleOwnAttribute, because setAttribute reads the list
	 * right after that hook.
	 */
	protected final void handledAttribute(String attrName){
		handled.add(attrName);
	}
	
	protected void initText(){
		String text=element.getText();
		// Non-empty element text is routed through AttributeHandle as a "text" attribute.
		if(!StringUtils.isEmpty(text)){
			AttributeHandle.handle(widget, "text", text, element, formRuntime);
		}
	}
	
	private void init(){
		widget=createWidget(parent, new StyleType(element.getAttribute("style")).value());
		// A null widget stops init here, so no attributes, binding or children are processed.
		if(widget==null){
			LogUtil.log("Error:Widget is null!");
			return;
		}
		handleOwnAttribute();
		setAttribute();
		initText();
		bindToControl();
		initChildren();
	}

	/**如果有id就一致绑定控件*/ 
	protected boolean needBindToControl(){
		if(element.getId()!=null)
			return true;
		return false;
	}

	protected void bindToControl(){
		if(needBindToControl()){
			formRuntime.setControl(element.getId(), widget);
		}
	}

	private void setAttribute(){
		Iterator<Map.Entry<Object, Object>> it = element.attributeIterator();
		while (it.hasNext()) {
			Map.Entry<Object, Object> temp = it.next();
			String key = (String)temp.getKey();
			String value = (String)temp.getValue();
			// The style attribute, already read in init, is not marked handled, so it also reaches
			// AttributeHandle here.
			if(!handled.contains(key))
				AttributeHandle.handle(widget, key, value, element,formRuntime);
		}
	}
	
	protected void setAttributeForInnerComposite(Widget w,XMLElement el) {
		Iterator<Map.Entry<Object, Object>> it = el.attributeIterator();
		while (it.hasNext()) {
			Map.Entry<Object, Object> temp = it.next();
			String key = (String)temp.getKey();
			String value = (String)temp.getValue();
			// There is no handled filter here: every attribute of el is applied to w.
			AttributeHandle.handle(w, key, value, el,formRuntime);
		}
	}
}
