/*
 * Gives service invokers default flags, neither exclusive nor main, and records the failure the
 * executor passes in. isSuccessed stays true until processException stores a non-null exception,
 * and nothing here clears it, so a reused invoker keeps reporting the old failure.
 */
package com.cyvonia.dna.ui.platform.invoker;

public abstract class AbstractServiceInvoker implements ServiceInvoker {

	private InvokeServiceException exception;

	/**
	 * 该服务是否是独占的，不允许多次启动(默认为false)
	 */
	@Override
	public boolean isExclusive() {
		return false;
	}

	/**
	 * 是否是主流程服务(默认为false)
	 */
	@Override
	public boolean isMainService() {
		return false;
	}

	/**
	 * 记录调用失败的原因
	 */
	@Override
	public void processException(InvokeServiceException ex) throws Exception {
		this.exception = ex;
	}

	@Override
	public boolean isSuccessed() {
		return exception == null;
	}

	@Override
	public InvokeServiceException getException() {
		return exception;
	}

}
