package com.cyvonia.dna.ui.engine;

/**
 * 服务接口
 */
public interface Service {
	/**
	 * 当前Service的实例化对象的id，不同id标识必须唯一不可重复
	 * 
	 * @return
	 */
	String getId();

	boolean canCache(Channel channel);


	/**
	 * 业务处理：处理通道中的请求。
	 * 
	 * @param channel
	 * @throws Throwable
	 */
	void handle(Channel channel) throws Throwable;
}
