/*
 * Writes the text from MXBeanUtils.getDataString() for the "profile" id. It implements Service
 * directly, so it accepts any Channel rather than only a UIChannel.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.profile.MXBeanUtils;

public class ProfileService implements Service {

	public static final ProfileService INSTANCE = new ProfileService();
	/**
	 * The private constructor keeps INSTANCE as the only instance.
	 */
	private ProfileService(){}
	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return "profile";
	}

	@Override
	public void handle(Channel channel) throws Throwable {
		channel.getWriter().write(MXBeanUtils.getDataString());
	}

}
