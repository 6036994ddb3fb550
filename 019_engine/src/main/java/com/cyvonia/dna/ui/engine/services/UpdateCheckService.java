/*
 * Answers a version query with one line "platform core version,application version" for the
 * client's application type. An application type with no registered bean raises ServerException
 * 551 instead, and canCache returns false for every channel.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.engine.ApplicationBean;
import com.cyvonia.dna.ui.engine.ApplicationRegister;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.engine.Service;

public class UpdateCheckService implements Service {
	
	public static final UpdateCheckService INSTANCE = new UpdateCheckService();

	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return "update_check";
	}

	@Override
	public void handle(Channel channel) throws Throwable {
		ApplicationBean applicationBean = ApplicationRegister.get(channel.getClientDescriptor().getAppType());
		if(applicationBean != null) {
			channel.getWriter().println(ApplicationRegister.getPlatformCore().getVersion() + "," + applicationBean.getVersion());
		}else{
			throw new ServerException(551);
		}
	}

}
