/*
 * Serializable description of one element property: its name, type string, default value and
 * editor settings. The Property(PropertyDescriptor) constructor copies its name and default, and
 * ToolkitElement.getPropertyDescriptor finds it by name.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.Serializable;

/**
 * 元素属性描述器，由 description.xml 的 Property 节点描述
 */
public class PropertyDescriptor implements Serializable {

	private static final long serialVersionUID = -2419655290180113871L;
	
	/** 属性名 */
	private String propertyName;
	/** 属性类型 */
	private String type;
	/** 属性默认值 */
	private String defaultValue;
	/** 属性编辑器描述 */
	private EditorDescriptor editorDescriptor;

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * May be null when no default was set; a Property built from this descriptor then starts with
	 * a null value.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setEditorDescriptor(EditorDescriptor editorDescriptor) {
		this.editorDescriptor = editorDescriptor;
	}
}
