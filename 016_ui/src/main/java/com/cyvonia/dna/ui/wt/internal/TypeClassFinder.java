/*
 * Delegates to TypeArgFinder and turns a null or empty result into an IllegalArgumentException
 * naming both classes, so a returned array is never empty.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.TypeArgFinder;

/**
 * 查找类为泛型父类或接口给出的类型参数（如拖放监听器的拖拽数据类型）
 */
public class TypeClassFinder {

	public static Class<?>[] get(Class<?> clazz, Class<?> genericType) {
		Class<?>[] types = TypeArgFinder.get(clazz, genericType);
		if (types == null || types.length == 0) {
			throw new IllegalArgumentException("类[" + clazz.getName()
					+ "]没有给出[" + genericType.getName() + "]的类型参数");
		}
		return types;
	}
}
