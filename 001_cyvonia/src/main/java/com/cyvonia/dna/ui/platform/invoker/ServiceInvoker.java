package com.cyvonia.dna.ui.platform.invoker;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;

public interface ServiceInvoker {

	public String getServiceId();

	public void prepareRequest(Request request);

	public void processResponse(Response response) throws Exception;

	/**
	 * 
	 * @return 该服务是否是独占的，不允许多次启动
	 */
	public boolean isExclusive();

	/**
	 * 
	 * @return 是否是主流程服务
	 */
	public boolean isMainService();

}
