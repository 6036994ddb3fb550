package com.cyvonia.org.json;

/**
 * A JSONArray is an ordered sequence of values; its objects are this
 * package's JSONObject and it raises this package's JSONException.
 */
public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
		super();
	}

	public JSONArray(String source) throws JSONException {
		super(parse(source));
	}

	private static org.json.JSONArray parse(String source) {
		try {
			return new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Returns the object stored at the index, so that changes to it are kept
	 * in this array.
	 */
	@Override
	public JSONObject getJSONObject(int index) throws JSONException {
		org.json.JSONObject jo;
		try {
			jo = super.getJSONObject(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		if (jo instanceof JSONObject)
			return (JSONObject) jo;
		JSONObject own = new JSONObject(jo);
		super.put(index, own);
		return own;
	}
}
