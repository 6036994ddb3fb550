package com.cyvonia.dna.ui.robot.runtime.template;

import java.util.List;

/**
 * 描述Element抽象。
 * 
 */
public interface IElement {
	String getNamespace();

	/**
	 * 获取当前<code>Element</code>名称。
	 * 
	 * @return Element 名称。
	 */
	String getLocalName();

	String getNodeName();

	/**
	 * 获取当前<code>Element</code>的属性集合。
	 * 
	 * @return 属性集合。如果不存在属性，则为空集合。
	 */
	IAttributes getAttributes();

	List<IElement> getChilds();

	/**
	 * 获取当前<code>Element</code>的父对象。
	 * 
	 * @return Element父对象。
	 */
	IElement getParent();

	String getText();

	int getDepth();

	boolean hasText();

	boolean equals(IElement arg0);

}
