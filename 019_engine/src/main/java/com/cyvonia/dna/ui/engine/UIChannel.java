package com.cyvonia.dna.ui.engine;

/** 
 * 定义UI运行引擎数据接口
 */
public interface UIChannel extends Channel {

	/**
	 * 获取Runtime的UI容器实例
	 * @return Runtime的UI容器实例
	 */
	UIContainer getUIContainer();
	
	/**
	 * 获取当前运行的UI容器入口
	 * @return 当前运行的UI容器入口
	 */
	String getEntryName();
}
