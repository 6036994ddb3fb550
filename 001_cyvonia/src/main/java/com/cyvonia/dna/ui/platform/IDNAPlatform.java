/*
 * Contract between a host and a platform: access to the application, UI, invoker and managers,
 * open, reset and exit control, and connection queries.
 */
package com.cyvonia.dna.ui.platform;

import com.cyvonia.dna.ui.platform.application.IDNAApplication;
import com.cyvonia.dna.ui.platform.invoker.ServiceInvokerExecutor;
import com.cyvonia.dna.ui.platform.lib.BaseManager;
import com.cyvonia.dna.ui.platform.ui.IDNAPlatformUI;

import org.eclipse.swt.widgets.Composite;

public interface IDNAPlatform {
	/**
	 * These are boxed Integers made with new Integer, so each is a distinct object; compare them
	 * with equals rather than ==.
	 */
	public static final Integer EXIT_OK = new Integer(0);
	public static final Integer EXIT_RESTART = new Integer(23);
	public static final Integer EXIT_RELAUNCH = new Integer(24);
	
	public IDNAApplication getDNAApplication();
	
	public IDNAPlatformUI getDNAPlatformUI();
	
	//参考open2
	public void open(Composite container, boolean isBlockMode);
		
	//重启,返回EXIT_RESTART,以进行重启
	public void restart();
	
	//关闭
	public void exit();
	
	//重置
	public void reset();
	
	//获取关闭窗体的返回码
	public Object getReturnCode();
	
	//是否已经与服务器建立连接
	public boolean isConnected();
	
	//是否为阻塞调用方式
	public boolean isServiceInvokedInBlockMode();
	
	//获取远程服务调用执行器
	public ServiceInvokerExecutor getInvokerExecutor();
	
	//获取基本管理器
	public BaseManager getBaseManager();
		
	//加载并连接服务
	public void loadBundlesAndConnect();
	
	//获取属性设置
	public PlatformURL getURL();
	
}
