/*
 * Contract for one options page: a title name and image, a title tile the dialog assigns, a body
 * built under a given parent, and a save step.
 */
package com.cyvonia.dna.ui.platform.ui.config;

import org.eclipse.swt.widgets.Composite;

public interface IBrowserConfig {
	/** 获取标题名称 */
	public String getTitleName();

	/** 获取标题图片名称 */
	public String getTitleImageName();

	/** 设置标题栏Composite */
	public void setTitleControl(Composite titleControl);

	/** 获取标题栏Composite */
	public Composite getTitleControl();

	/** 获取主体控件 */
	public Composite getBodyControl();

	/** 创建主体控件 */
	public void createContents(Composite parent);

	/** 保存配置属性 */
	public void save();
}
