/*
 * Describes one layout offered by the designer: its name, the property descriptors it accepts and
 * an optional layout-data descriptor. It also creates layout elements. ToolkitManager fills it
 * from a Layout entry of a description file, stores it by name and sorts lists of layouts with
 * compareTo.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import com.cyvonia.dna.ide.designer.elements.ILayoutElement;
import com.cyvonia.dna.ide.designer.elements.LayoutElement;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDescriptor implements Serializable, Comparable<LayoutDescriptor> {

	private static final long serialVersionUID = 2011958123186074642L;
	
	/** 布局名称 */
	private String name;
	/** 元素属性列表 */
	private ArrayList<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
	/** 布局数据描述类 */
	private LayoutDataDescriptor layoutDataDescriptor;
	
	/**
	 * 获取布局名称
	 * @return 布局名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置布局名称
	 * @param name 布局名称
	 */
	public void setName(String name) {
		this.name = name;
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
		// Returns the live list; ToolkitManager.parseLayout appends parsed properties to it
		// directly.
		return propertyDescriptors;
	}
	
	/**
	 * 查找指定属性名的属性描述器
	 * @param propertyName	属性名
	 * @return 对应的属性描述器，没找到返回null
	 */
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		// A null name throws; otherwise the first descriptor whose name matches is returned, or
		// null if none matches.
		if(propertyName == null) {
			throw new NullPointerException("布局属性名propertyName不能为NULL");
		}
		for(PropertyDescriptor propertyDescriptor: propertyDescriptors) {
			if(propertyName.equals(propertyDescriptor.getPropertyName())) {
				return propertyDescriptor;
			}
		}
		return null;
	}
	
	/**
	 * 根据布局描述类创建布局元素
	 * @return ILayoutElement 布局元素
	 */
	public ILayoutElement createLayoutElement(){
		// Each call makes a new LayoutElement that refers back to this descriptor, so every
		// element created here shares it.
		LayoutElement layoutElement = new LayoutElement();
		layoutElement.setLayoutDescriptor(this);
		return layoutElement;
	}

	/**
	 * 按布局名称比较两个布局描述类
	 * @param o 另一个布局描述类
	 * @return 0：相同，其他：不相同
	 */
	public int compareTo(LayoutDescriptor o) {
		// Identity short-circuits to 0. Otherwise the result is plain String comparison of the
		// names, so both names must be non-null; for example, "FillLayout" sorts before
		// "GridLayout".
		if(this == o){
			return 0;
		}else{
			return this.name.compareTo(o.name);
		}
	}

	/**
	 * 获取布局数据描述类
	 * @return 布局数据描述类
	 */
	public LayoutDataDescriptor getLayoutDataDescriptor() {
		return layoutDataDescriptor;
	}
	
	/**
	 * 设置布局数据描述类
	 * @param layoutDataDescriptor 布局数据描述类
	 */
	public void setLayoutDataDescriptor(LayoutDataDescriptor layoutDataDescriptor) {
		this.layoutDataDescriptor = layoutDataDescriptor;
	}
	
}
