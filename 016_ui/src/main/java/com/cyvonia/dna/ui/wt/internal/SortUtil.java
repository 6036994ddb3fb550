/*
 * Wraps Arrays.sort so that a null array is skipped instead of failing.
 */
package com.cyvonia.dna.ui.wt.internal;

import java.util.Arrays;

/**
 * 排序工具
 */
public class SortUtil {

	/**
	 * 升序排列整数数组（原地）
	 */
	public static void sort(int[] values) {
		if (values != null) {
			Arrays.sort(values);
		}
	}
}
