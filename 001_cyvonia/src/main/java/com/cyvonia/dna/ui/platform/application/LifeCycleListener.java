package com.cyvonia.dna.ui.platform.application;

import java.util.EventListener;

/**
 * 系统生命周期监听器
 * 
 */
public interface LifeCycleListener extends EventListener {

	/**
	 * 在系统打开子系统时触发
	 */
	public void open();

	/**
	 * 系统执行重连时触发
	 */
	public void reconnec();

	/**
	 * 系统停止时触发
	 */
	public void stop();

	/**
	 * 刷新执行期间触发
	 */
	public void refresh();

	/**
	 * 系统退出时触发
	 */
	public void exit();
}
