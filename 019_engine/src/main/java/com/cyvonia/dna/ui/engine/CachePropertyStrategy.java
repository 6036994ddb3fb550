/*
 * Lets equal strings, numbers and booleans share one instance. The first value seen is kept in a
 * weak map keyed by itself and returned for later equal values of the same class; other values
 * pass through unchanged.
 */
package com.cyvonia.dna.ui.engine;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 缓存全部属性值：相等的不可变值（字符串、数字、布尔）在所有界面元素间共用一个实例
 */
class CachePropertyStrategy implements PropertyStrategy {

	private final Map<Object, WeakReference<Object>> cache = new WeakHashMap<Object, WeakReference<Object>>();

	@Override
	public Object setProperty(UIElement element, String name, Object value) {
		if (!(value instanceof String || value instanceof Number || value instanceof Boolean)) {
			return value;
		}
		synchronized (cache) {
			WeakReference<Object> ref = cache.get(value);
			Object shared = ref == null ? null : ref.get();
			if (shared == null || shared.getClass() != value.getClass()) {
				cache.put(value, new WeakReference<Object>(value));
				return value;
			}
			return shared;
		}
	}
}
