/*
 * Base output context that builds a response for one channel in a text buffer and sends it,
 * gzip-compressed when the channel accepts that. It also lists the client event directives of the
 * channel's container as JSON.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ClientEventDirective;
import com.cyvonia.dna.ui.engine.ServerUpdateManager;
import com.cyvonia.dna.ui.engine.UIChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractIOContext implements IOContext {

	protected UIChannel channel;

	/**
	 * Response text written by subclasses, which clear empties and flushBuffer sends and empties.
	 */
	protected StringBuilder buffer;

	public AbstractIOContext(UIChannel channel) {
		this.channel = channel;
		this.buffer = new StringBuilder(1024);
	}

	@Override
	public UIChannel getChannel() {
		return channel;
	}

	@Override
	public void clear() {
		this.buffer.setLength(0);
	}

	@Override
	public String flushBuffer() throws IOException {
		// The buffer is emptied before writing, so it stays empty even if the write throws. Plain
		// text is written only when the gzip content is not taken.
		String response = this.buffer.toString();
		this.buffer.setLength(0);
		if (!channel.trySetGzipContent(this.toGZIP(response))) {
			channel.getWriter().write(response);
		}
		return response;
	}

	private byte[] toGZIP(String input) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The text is encoded as GBK into a gzip stream with a 64 KiB buffer. Closing the
			// writer finishes the stream before the bytes are read, and an IOException gives null.
			GZIPOutputStream gos = new GZIPOutputStream(baos, 65536);
			Writer writer = new OutputStreamWriter(gos,
					"GBK");
			try {
				writer.write(input);
			} finally {
				writer.close();
			}
			return baos.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public JSONArray getActionsJSONObject() {
		ServerUpdateManager serverUpdateManager = this.channel.getUIContainer().getServerUpdateManager();
		ClientEventDirective[] events = serverUpdateManager.getClientEventDirectives();
		JSONArray retJSONArray = new JSONArray();
		// Each directive becomes an object with eid and type, and one whose fields fail is logged
		// and left out.
		for(ClientEventDirective clientEventDirective : events) {
			JSONObject eventObj = new JSONObject();
			try {
				eventObj.put("eid", clientEventDirective.getEid());
				eventObj.put("type", clientEventDirective.getEventType());
				retJSONArray.put(eventObj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return retJSONArray;
	}

	@Override
	public void preRender() {

	}

}
