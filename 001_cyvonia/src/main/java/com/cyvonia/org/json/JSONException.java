package com.cyvonia.org.json;

/**
 * The JSONException is thrown when things are amiss.
 */
public class JSONException extends org.json.JSONException {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
