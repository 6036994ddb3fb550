/*
 * Describes one service call as the executor drives it: prepareRequest fills the request,
 * processResponse reads the reply, and on any failure processException receives the wrapped cause.
 * The two flags decide whether the call runs exclusively and whether it sends main-service
 * notices.
 */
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

	/**
	 * 调用失败时由执行器传入失败原因
	 */
	public void processException(InvokeServiceException ex) throws Exception;

	/**
	 * 
	 * @return 调用是否成功（执行器未记录失败）
	 */
	public boolean isSuccessed();

	/**
	 * 
	 * @return 执行器记录的失败原因，没有失败时为null
	 */
	public InvokeServiceException getException();

}
