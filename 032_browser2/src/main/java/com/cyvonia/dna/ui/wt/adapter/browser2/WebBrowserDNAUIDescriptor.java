/*
 * Describes the "browser2" client of type "dnaui": the services it serves, the default service for
 * requests, and how thrown errors become browser responses. processExcpetion writes a script and
 * returns for some ServerException codes. For any other error it sets an HTTP status and a
 * matching "custom-status" header.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannel;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeHtmlRenderService;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeScriptRenderService;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultService;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.PageService;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ClientResourceService;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.FFClipboardAddonService;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.FFembedService;

import javax.servlet.http.HttpServletResponse;

public class WebBrowserDNAUIDescriptor implements ClientDescriptor {
	
	public String getAppType() {		
		return "dnaui";
	}	

	@Override
	public UIService getDefaultService() {
		return DefaultService.INSTANCE;
	}

	/**
	 * Builds a new array on each call, listing the page, client-resource, iframe and embed
	 * services.
	 */
	public Service[] getServices() {
		Service[] services = new Service[]{
			PageService.INSTANCE,
			ClientResourceService.INSTANCE,
			IframeHtmlRenderService.INSTANCE,
			IframeScriptRenderService.INSTANCE,
			FFembedService.INSTANCE,
			FFClipboardAddonService.INSTANCE,
		};
		return services;
	}
	
	public String getUIType() {

		return "browser2";
	}
	
	/**
	 * The channel must be an HttpChannel, or the cast throws. A non-ServerException keeps the code
	 * 500.
	 */
	public void processExcpetion(UIChannel channel, Throwable throwable) {
		HttpChannel httpChannel = (HttpChannel)channel;
		HttpServletResponse response = httpChannel.getResponse();
		int code = 500;
		if(throwable instanceof ServerException){
			ServerException se = (ServerException) throwable;
			code = se.getCode();
			
			try{
				// reload the page unless this was a service request
				if(code == 556 || code == 557 || code == 559){
					if(channel.getParameter("serviceId")==null){				
						channel.getWriter().print("<script>window.location = window.location;</script>");
						return;	
					}
				}else if(code == 554){
					// Codes 554 and 553 only print an alert script and return, so the response
					// keeps its default status.
					channel.getWriter().print("<script>alert('服务器正在启动，请稍候再试！');</script>");
					return;	
				}else if(code == 553){
					channel.getWriter().print("<script>alert('无效的界面入口，请确定入口名称是否正确！');</script>");
					return;	
				}
			}catch(Exception e){
			}
		}
		response.setStatus(code);
		response.setHeader("custom-status", String.valueOf(code));
	}
}
