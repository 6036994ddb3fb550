package com.cyvonia.dna.ide.designer.elements;

/**
 * 设计器根元素接口
 *
 */
public interface IRootElement extends ICompositeElement {
	/**
	 * 获取标题
	 * @return
	 */
	public String getTitle();
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title);
}
