package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.toolkit.LayoutDataDescriptor;

/**
 * 设计器布局节点信息元素接口
 *
 */
public interface ILayoutDataElement {
	/**
	 * 获取布局图形元素描述信息
	 * @return
	 */
	public LayoutDataDescriptor getLayoutDataDescriptor();
	/**
	 * 设置布局图形元素描述信息
	 * @param layoutDataDescriptor
	 */
	public void setLayoutDataDescriptor(LayoutDataDescriptor layoutDataDescriptor);

	/**
	 * 获取所属布局图形元素
	 * @return
	 */
	public IFigureElement getFigureElement();
	/**
	 * 设置所属布局图形元素
	 * @param figureElement
	 */
	public void setFigureElement(IFigureElement figureElement);

	/**
	 * 获取布局图形元素名称
	 * @return
	 */
	public String getName();
	/**
	 * 设置布局图形元素名称
	 * @param name
	 */
	public void setName(String name);

	/**
	 * 判断元素指定名称的参数是否存在
	 * @param propertyName 参数名称
	 * @return True：参数存在，False：参数不存在
	 */
	public boolean hasProperty(String propertyName);
	/**
	 * 移除参数
	 * @param propertyName
	 */
	public void removeProperty(String propertyName);
	/**
	 * 获取参数值
	 * @param propertyName 参数名
	 * @return
	 */
	public String getPropertyStringValue(String propertyName);
	/**
	 * 设置参数值（String型）
	 * @param propertyName 参数名
	 * @param propertyValue 参数值
	 */
	public void setPropertyStringValue(String propertyName, String propertyValue);

	/**
	 * 获取参数值（int型）
	 * @param propertyName 参数名
	 * @return
	 */
	public int getPropertyIntValue(String propertyName);
	/**
	 * 设置参数值（int型）
	 * @param propertyName 参数名
	 * @param propertyValue 参数值
	 */
	public void setPropertyIntValue(String propertyName, int propertyValue);

	/**
	 * 获取参数值（boolean型）
	 * @param propertyName 参数名
	 * @return
	 */
	public boolean getPropertyBooleanValue(String propertyName);
	/**
	 * 设置参数值（boolean型）
	 * @param propertyName 参数名
	 * @param propertyValue 参数值
	 */
	public void setPropertyBooleanValue(String propertyName, boolean propertyValue);
}
