/*
 * Runs the container's state-monitor check for the current context. It then replies with plain GBK
 * JSON holding the result of hasTasks() under "monitor-interval".
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

import org.json.JSONObject;

public class StateMonitorService extends UIService {

	public static final StateMonitorService INSTANCE = new StateMonitorService();
	@Override
	public boolean canCache(Channel channel){
		return false;
	}

	@Override
	public String getId() {
		return "state_monitor";
	}

	@Override
	public void handle(UIChannel ch) throws Throwable {
		final JSONObject serverMessage = new JSONObject();
		// The check runs before hasTasks is read, so the reply reflects any changes the check
		// made.
		ch.getUIContainer().stateMonitorCheck(ch.getContext());
		serverMessage.put("monitor-interval", ch.getUIContainer().hasTasks());
		ch.setContentType("text/plain;charset=GBK");
		ch.getWriter().print(serverMessage);
	}

}
