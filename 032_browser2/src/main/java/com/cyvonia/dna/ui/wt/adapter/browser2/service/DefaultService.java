/*
 * UI service with ID "browser-default2". It never allows caching and passes each channel to
 * DefaultPageRender's shared instance, which renders the startup page.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

 public class DefaultService extends UIService {
	 
	 private DefaultService() {}
	 
	 public static final String ID = "browser-default2";
	 
	 public static final DefaultService INSTANCE = new DefaultService();
		 
	 @Override
	 public boolean canCache(Channel channel) {
		return false;
	 }

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public void handle(UIChannel channel) throws Throwable {
		DefaultPageRender.INSTANCE.renderPage(channel);
	}
}
