package com.cyvonia.dna.ui.wt.graphics;

import java.util.List;

/**
 * 样式单描述
 */
public interface StyleSheetDescriptor {
	/**
	 * 获得样式单Id
	 * 
	 * @return
	 */
	String getId();

	/**
	 * 获得名称
	 * 
	 * @return
	 */
	String getName();
	
	/**
	 * 获得构建成功后的版本
	 * @return
	 */
	public long getBuildVersion();
	
	/**
	 * 获得源数据的版本
	 * @return
	 * @throws Exception
	 */
	public long getSourceVersion() throws Exception;
	
	/**
	 * 获得样式单定义
	 * 
	 * @return
	 */
	List<CssStylesDefine> getCssStylesDefineList();
	
	/**
	 * 构建样式单
	 * @throws Exception 
	 */
	void build()throws Exception;
}
