package com.cyvonia.dna.ui.form.element;

import java.util.List;

/**
 * 表示一个元素
 * 
 * 
 */
public interface IElement {
	/**
	 * 获取元素的命名空间
	 * 
	 * @return 元素的命名空间
	 */
	public String getNamespace();

	/**
	 * 获取元素的名称
	 * 
	 * @return 元素的名称
	 */
	public String getLocalName();

	/**
	 * 获取原子名
	 * 
	 * @return 原子名
	 */
	public String getNodeName();

	public IAttributes getAttributes();

	/**
	 * 获取子节点
	 * 
	 * @return 子节点集合
	 */
	public List<IElement> getChilds();

	/**
	 * 获取父节点
	 * 
	 * @return 父节点
	 */
	public IElement getParent();

	public String getText();

	/**
	 * 获取节点深度
	 * 
	 * @return
	 */
	public int getDepth();

	/**
	 * 获取节点是否包含内容
	 * 
	 * @return
	 */
	public boolean hasText();

	/**
	 * 比较节点是否相同
	 * 
	 * @param element
	 *            需要比较的节点
	 * @return 若节点相同返回true，不同返回false
	 */
	public boolean equals(IElement element);
}
