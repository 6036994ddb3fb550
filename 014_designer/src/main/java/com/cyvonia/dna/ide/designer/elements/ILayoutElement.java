package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.toolkit.LayoutDescriptor;

/**
 * 设计器布局元素接口
 *
 */
public interface ILayoutElement extends IDesignerElement {
	/**
	 * 获取布局描述信息
	 * @return
	 */
	public LayoutDescriptor getLayoutDescriptor();
	/**
	 * 设置布局描述信息
	 * @param layoutDescriptor
	 */
	public void setLayoutDescriptor(LayoutDescriptor layoutDescriptor);
}
