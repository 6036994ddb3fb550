/*
 * Runs the update check service: it sends an empty request and expects a comma-separated reply
 * whose first part is the core version and second the application version. The core plugin
 * downloader runs first, then the application one, each downloading only when its version check
 * passes. If the core step leaves the platform return code at EXIT_RESTART, the application step
 * is skipped. Failures reported by the invoker framework are stored and read back through
 * isSuccessed and getException.
 */
package com.cyvonia.dna.ui.platform.invoker.update;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.http.plugin.ApplicationPluginDownloader;
import com.cyvonia.dna.ui.platform.http.plugin.CorePluginDownloader;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.platform.invoker.InvokeServiceException;

public class UpdateCheckServiceInvoker extends AbstractServiceInvoker{
	private AbstractDNAPlatform platform;
	
	/**
	 * Starts true and only processException clears it, so a reply that is ignored still counts as
	 * success.
	 */
	private boolean successed = true;
	private InvokeServiceException invokeServiceException;
	
	public UpdateCheckServiceInvoker(AbstractDNAPlatform platform){
		this.platform = platform;
	}
	@Override
	public String getServiceId() {
		return "update_check";
	}

	/**
	 * The check needs no parameters, so the request goes out as it is.
	 */
	@Override
	public void prepareRequest(Request request) {
		
	}
	private static final String SPLIT = ",";
	@Override
	public void processResponse(Response resposne) throws Exception {
		String responString = resposne.getResponseAsString();
		if(responString!=null){
			// Only the whole reply is trimmed: "1.2,3.4\n" gives "1.2" and "3.4", while a reply
			// with no comma gives one part and nothing is downloaded.
			String[] versions = responString.trim().split(SPLIT);
			if(versions.length>1){
				CorePluginDownloader corePluginDownloader
				=new CorePluginDownloader(platform,versions[0]);
				if(corePluginDownloader.checkVerision()){
					corePluginDownloader.down();
				}
				// Checked after the core step because that step can set the restart code; in that
				// case the application update is not attempted.
				if(platform.getReturnCode()==IDNAPlatform.EXIT_RESTART){
					return;//平台需要重启，退出方法。
				}
				ApplicationPluginDownloader applicationPluginDownloader
				=new ApplicationPluginDownloader(platform, versions[1]);
				if(applicationPluginDownloader.checkVerision()){
					applicationPluginDownloader.down();
				}
			}
		}
	}
	@Override
	public void processException(InvokeServiceException ex) {
		// Stores the failure so callers can read it through isSuccessed and getException.
		this.successed = false;
		this.invokeServiceException = ex;
	}

	@Override
	public InvokeServiceException getException() {
		return this.invokeServiceException;
	}

	@Override
	public boolean isSuccessed() {
		return this.successed;
	}
}
