package com.cyvonia.dna.ui.wt.viewers;

/**
 * 元素比较器,主要用于让viewer中的元素匹配比较
 * 
 */
public interface IElementComparer {

	/**
	 * 判断元素a和元素b是否相等
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public boolean equals(Object a, Object b);

	/**
	 * 获取hash值
	 */
	int hashCode(Object element);
}
