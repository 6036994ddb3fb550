/*
 * Holds a named layout-data definition with an ordered list of property descriptors that can be
 * looked up by property name.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDataDescriptor implements Serializable {

	private static final long serialVersionUID = 5533077077601798273L;
	
	/** 布局数据名称 */
	private String layoutDataName;
	/** 元素属性列表 */
	private ArrayList<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
	
	/**
	 * 获取布局数据名称
	 * @return 布局数据名称
	 */
	public String getLayoutDataName() {
		return layoutDataName;
	}

	/**
	 * 设置布局数据名称
	 * @param layoutDataName 布局数据名称
	 */
	public void setLayoutDataName(String layoutDataName) {
		this.layoutDataName = layoutDataName;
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
		// ArrayList.remove(Object) drops only the first entry equal to the argument, and does
		// nothing if none matches.
		this.propertyDescriptors.remove(propertyDescriptor);
	}
	
	/**
	 * 获取属性描述器列表
	 * @return 属性描述器列表
	 */
	public ArrayList<PropertyDescriptor> getPropertyDescriptors() {
		// Returns the live list, not a copy, so a caller's changes alter this descriptor.
		return propertyDescriptors;
	}
	
	/**
	 * 查找指定属性名的属性描述器
	 * @param propertyName	属性名
	 * @return 对应的属性描述器，没找到返回null
	 */
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		// A null name is rejected up front. The search is linear, so when names repeat the
		// earliest entry wins: with two entries named "width", the first one added is always
		// returned.
		if(propertyName == null) {
			throw new NullPointerException("布局数据属性名propertyName不能为NULL");
		}
		for(PropertyDescriptor propertyDescriptor: propertyDescriptors) {
			if(propertyName.equals(propertyDescriptor.getPropertyName())) {
				return propertyDescriptor;
			}
		}
		return null;
	}
}
