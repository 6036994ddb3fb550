package com.cyvonia.dna.ui.form;

/**
 * 页面路径提供者,用于形成逻辑中页面跳转用
 * 
 */
public interface PageNameProvider {
	/**
	 * 根据表单名称获取相关联的页面名称
	 * 
	 * @param formName
	 *            表单名称
	 */
	public String getPageName(final String formName);
}
