/*
 * A named string value on a designer element. It is built either from a descriptor, copying the
 * descriptor's name and default value, or from a bare name, in which case the value stays null
 * until setValue.
 */
package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.toolkit.PropertyDescriptor;

import java.io.Serializable;

/**
 * 元素上的一个属性：名称与字符串值
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 1893015662370412087L;
	
	private String name;
	private String value;

	/**
	 * 按属性描述器生成属性，取其默认值
	 * @param descriptor 属性描述器
	 */
	public Property(PropertyDescriptor descriptor) {
		this.name = descriptor.getPropertyName();
		this.value = descriptor.getDefaultValue();
	}

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
