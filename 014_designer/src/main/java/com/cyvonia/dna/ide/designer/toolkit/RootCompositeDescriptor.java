/*
 * Describes the root container of a UI design: which registered toolkit element serves as the
 * container and which property descriptors apply to it. ToolkitManager.parseRootComposite builds
 * one only after the element's id is found among the registered elements.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.Serializable;
import java.util.ArrayList;

public class RootCompositeDescriptor implements Serializable {

	private static final long serialVersionUID = -7789857047039202972L;
	
	/** 根容器对应的实例容器控件 */
	private ToolkitElement compositeElement;
	/** 元素属性列表 */
	private ArrayList<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
	
	/**
	 * 获取根容器使用的实例容器控件
	 * @return 实例容器控件
	 */
	public ToolkitElement getCompositeElement() {
		return compositeElement;
	}

	/**
	 * 设置根容器使用的实例容器控件
	 * @param compositeElement 实例容器控件
	 */
	public void setCompositeElement(ToolkitElement compositeElement) {
		this.compositeElement = compositeElement;
	}

	/**
	 * 增加一个属性描述器
	 * @param propertyDescriptor 属性描述器
	 */
	public void addPropertyDescriptor(PropertyDescriptor propertyDescriptor) {
		this.propertyDescriptors.add(propertyDescriptor);
	}

	/**
	 * 移除一个属性描述器
	 * @param propertyDescriptor 属性描述器
	 */
	public void removePropertyDescriptor(PropertyDescriptor propertyDescriptor) {
		this.propertyDescriptors.remove(propertyDescriptor);
	}
	
	/**
	 * 获取属性描述器列表
	 * @return 属性描述器列表
	 */
	public ArrayList<PropertyDescriptor> getPropertyDescriptors() {
		// Returns the live list that parseRootComposite appends to.
		return propertyDescriptors;
	}
	
	/**
	 * 查找指定属性名的属性描述器
	 * @param propertyName	属性名
	 * @return 对应的属性描述器，没找到返回null
	 */
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		// A null name throws. Otherwise the first descriptor with a matching name is returned, or
		// null when none matches, including when the list is empty.
		if(propertyName == null) {
			throw new NullPointerException("元素属性名propertyName不能为NULL");
		}
		for(PropertyDescriptor propertyDescriptor: propertyDescriptors) {
			if(propertyName.equals(propertyDescriptor.getPropertyName())) {
				return propertyDescriptor;
			}
		}
		return null;
	}

}
