package com.cyvonia.dna.ui.platform.invoker;

public abstract class AbstractServiceInvoker implements ServiceInvoker {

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

}
