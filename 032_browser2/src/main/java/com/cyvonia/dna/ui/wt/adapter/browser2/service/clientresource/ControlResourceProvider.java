package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

/**
 * 控件资源提供者接口
 *
 */
public interface ControlResourceProvider
{
	/** 
	 * 返回Engine端Js内容,Engine端的Js内容包括如下内容<br>
	 * a)插件内容<br>
	 * b)manager管理器内容
	 * @return ENGINE端js资源文件描述信息</br>
	 */
	public TextFileDescriptor[] getEngineJSFiles ();

	/** 
	 * 返回内置控件JS文件内容  
	 * @return 内置控件JS文件内容
	 * */
	public TextFileDescriptor[] getWidgetJSFiles ();
	/** 
	 * 返回内置控件CSS内容  
	 * @return 须要展现的CSS name
	 * */
	public TextFileDescriptor[] getWidgetCSSFiles (String themeName);

	/** 
	 * 返回内置控件Adapter端Js内容,Adapter端的js内容包括如下内容<br>
	 * a)插件内容<br>
	 * @return Adapter端js资源文件描述信息
	 * */
	public TextFileDescriptor[] getAdapterJSFiles ();

	/** 
	 * 根据name 获取对应的描述信息
	 * @param name								名称
	 * @return									返回对应的描述信息
	 * */
	public ImageDescriptor getImageDescriptor (String name, String themeName);

	public int getOrder ();
}
