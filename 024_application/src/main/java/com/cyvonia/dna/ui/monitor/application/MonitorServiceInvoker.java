/*
 * Invoker for the "profile" service that passes each response body, as a string, to its
 * MonitorWindow for display; failed invocations are only printed.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.platform.invoker.InvokeServiceException;

public class MonitorServiceInvoker extends AbstractServiceInvoker {

	private MonitorWindow monitor;
	
	public MonitorServiceInvoker(MonitorWindow monitor){
		this.monitor = monitor;
	}
	
	public String getServiceId() {
		return "profile";
	}

	public boolean isMainService() {
		return true;
	}

	public void processException(InvokeServiceException ex) throws Exception {
		ex.printStackTrace();
	}

	/**
	 * Skips the update once the window's chart panel is disposed, so a response that arrives after
	 * the UI was closed touches no dead widgets.
	 */
	public void processResponse(Response resposne) throws Exception {
		String data = resposne.getResponseAsString();
		if(!monitor.isDisposed())
			monitor.update(data);
	}

	public void prepareRequest(Request request) {
		
	}
}
