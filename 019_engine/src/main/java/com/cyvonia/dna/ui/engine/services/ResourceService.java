/*
 * Unlike the other services, it does not extend a service type. Its handle method does nothing and
 * canCache takes no channel.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.engine.Channel;

public class ResourceService {

	public static final ResourceService INSTANCE = new ResourceService();
	private ResourceService(){}
	public String getId() {
		return "resource";
	}

	public void handle(Channel channel) throws Throwable {
	}

	public boolean canCache(){
		return false;
	}
	
}
