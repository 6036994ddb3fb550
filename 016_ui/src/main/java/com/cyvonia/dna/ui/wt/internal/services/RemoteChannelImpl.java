/*
 * Adapts a UI channel to the RemoteChannel interface. The context comes from the channel, the
 * request body is parsed as JSON, and a single response object lives as long as this instance for
 * the remote service to fill.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.wt.rs.RemoteChannel;
import com.cyvonia.util.StringUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteChannelImpl implements RemoteChannel {
	private Channel channel;
	private JSONObject response;
	public RemoteChannelImpl(Channel channel){
		this.channel = channel;
		this.response = new JSONObject();
	}
	public ContextSPI getContext() {
		return channel.getContext();
	}
	public JSONObject getRequest() throws IOException, JSONException {
		String c = channel.getRequestContent();
		// A null or empty body returns null instead of a JSON object; each call builds a new
		// JSONObject from the body.
		if(StringUtils.isNotEmpty(c)){
			JSONObject json = new JSONObject(c);
			return json;
		}
		return null;
	}
	public JSONObject getResponse() {
		return response;
	}
	
}
