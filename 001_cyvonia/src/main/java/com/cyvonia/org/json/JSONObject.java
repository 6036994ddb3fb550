package com.cyvonia.org.json;

/**
 * A JSONObject is an unordered collection of name/value pairs; it raises
 * this package's JSONException.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	JSONObject(org.json.JSONObject jo) {
		super(jo, org.json.JSONObject.getNames(jo) == null ? new String[0]
				: org.json.JSONObject.getNames(jo));
	}

	@Override
	public String getString(String key) throws JSONException {
		try {
			return super.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public int getInt(String key) throws JSONException {
		try {
			return super.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public long getLong(String key) throws JSONException {
		try {
			return super.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
