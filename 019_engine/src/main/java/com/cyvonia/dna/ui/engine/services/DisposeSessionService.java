/*
 * Handles the "dispose-session" request by disposing the current login as a Session, and never
 * lets its response be cached.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

public class DisposeSessionService extends UIService {

	public static final DisposeSessionService INSTANCE = new DisposeSessionService();
	
	@Override
	public boolean canCache(Channel channel){
		return false;
	}

	@Override
	public String getId() {
		return "dispose-session";
	}

	/**
	 * Handling fails with a ClassCastException if the context's login is not a Session.
	 */
	@Override
	public void handle(UIChannel channel) throws Throwable {
		((Session)channel.getContext().getLogin()).dispose(1L);
	}
	
}
