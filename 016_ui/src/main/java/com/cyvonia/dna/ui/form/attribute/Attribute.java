/*
 * Base for handlers that apply one named attribute to widgets of type T; the name is fixed at
 * construction, and each subclass turns the string value, element and form runtime into changes on
 * the widget.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 属性的抽像类
 * 每个属性相关联单个处理机
 * 
 */
public abstract class Attribute<T extends Widget>{

	private String attrName;
	
	public Attribute(final String attrName){
		this.attrName = attrName;
	}
	
	/**
	 * 获取单个属性的名称
	 * @return
	 */
	public String getAttributeName(){
		return attrName;
	}
	
	
	/**
	 * 属性的抽像方法
	 * @param widget 标签控件或非标签控件
	 * @param value 属性相应的值
	 * @param ele  当前元素，可用分析其扩展属性或其子节点
	 * @param formRuntime 表样的TJC对象
	 */
	public abstract void setAttribute(T widget,final String value,final XMLElement ele,final FormRuntime formRuntime);
	

	
	/**
	 * Takes any Widget, not only T, and passes its arguments unchanged to
	 * AttributeHandle.trySetAttribute, letting any exception it throws reach the caller.
	 */
	protected void trySetAttribute(Widget widget,String methodName,Class<?> valueClass,Object value) throws Exception{
		AttributeHandle.trySetAttribute(widget, methodName, valueClass, value);
	}
}
