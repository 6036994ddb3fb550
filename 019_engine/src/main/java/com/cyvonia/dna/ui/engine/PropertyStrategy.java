package com.cyvonia.dna.ui.engine;

/**
 * 界面元素属性值的保存策略
 */
interface PropertyStrategy {

	/**
	 * @return 界面元素要保存的属性值
	 */
	Object setProperty(UIElement element, String name, Object value);
}
