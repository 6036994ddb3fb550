/*
 * Gives a remote service its context, the request as JSON and a response JSON object; reading the
 * request can fail with IO or JSON errors.
 */
package com.cyvonia.dna.ui.wt.rs;

import com.cyvonia.dna.core.spi.application.ContextSPI;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface RemoteChannel {

	ContextSPI getContext();

	JSONObject getRequest() throws IOException, JSONException;

	JSONObject getResponse();
}
