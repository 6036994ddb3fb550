/*
 * Returns each value as given, so every element stores exactly what was set.
 */
package com.cyvonia.dna.ui.engine;

/**
 * 不缓存：每个界面元素保存设置给它的值
 */
class NocachePropertyStrategy implements PropertyStrategy {

	@Override
	public Object setProperty(UIElement element, String name, Object value) {
		return value;
	}
}
