package com.cyvonia.dna.ui.custom;

/**
 * PC端选项提供者定义。
 * <p>
 * 选项提供者用于提供某个列表数据，如枚举。
 *
 */
public interface OptionProvider {
	/**
	 * 获取选项集合。
	 * @param source 选项的来源指标。根据选项提供者的设置项决定的返回值。
	 * @return 过滤后的选项
	 */
	Option[] getOptions(Object source);
}
