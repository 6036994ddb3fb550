/*
 * Answers "heart-beat" requests with an empty, uncacheable response, since its handle method does
 * nothing; a request only has to reach the server.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

public class HeartbeatService extends UIService {

	public static final HeartbeatService INSTANCE = new HeartbeatService();
	@Override
	public boolean canCache(Channel channel){
		return false;
	}

	@Override
	public String getId() {
		return "heart-beat";
	}

	@Override
	public void handle(UIChannel channel) throws Throwable {
	}

}
