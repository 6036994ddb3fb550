package com.cyvonia.dna.ui.wt.adapter.browser2.util;

import com.cyvonia.org.json.IValueConvertor;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object written straight into its text as the members are put, like
 * {@link StreamedJSONArray}; a value convertor set on it writes the values it
 * knows (images, layouts, styles...), the others are written the JSON way.
 */
public class StreamedJSONObject {
	private StringBuilder buffer;
	private int length = 0;
	private boolean finished = false;
	private IValueConvertor valueConvertor;
	private Map pending;

	public StreamedJSONObject() {
		this.buffer = new StringBuilder();
		this.buffer.append("{");
	}

	/**
	 * the map's entries are written at the first put or toString, so that a
	 * value convertor set after construction converts them too
	 */
	public StreamedJSONObject(Map map) {
		this();
		this.pending = map;
	}

	public void setValueConvertor(IValueConvertor valueConvertor) {
		this.valueConvertor = valueConvertor;
	}

	public StreamedJSONObject put(String key, Object value) throws JSONException {
		String text = null;
		if (this.valueConvertor != null && value != null) {
			text = this.valueConvertor.toString(value);
		}
		return append(key, text != null ? text : valueToString(value));
	}

	/**
	 * @param raw
	 *            true: the value is JSON (script) text already and is written
	 *            as it is; false: it is written as a quoted string
	 */
	public StreamedJSONObject put(String key, String value, boolean raw) throws JSONException {
		if (raw) {
			return append(key, value);
		}
		return append(key, quote(value));
	}

	private StreamedJSONObject append(String key, String text) throws JSONException {
		if (key == null) {
			throw new JSONException("Null key.");
		}
		writePending();
		if (this.finished) {
			throw new JSONException("the stream has been writed out already");
		}
		if (this.length > 0) {
			this.buffer.append(',');
		}
		this.length++;
		this.buffer.append(quote(key));
		this.buffer.append(':');
		this.buffer.append(text);
		return this;
	}

	private void writePending() throws JSONException {
		if (this.pending != null) {
			Map map = this.pending;
			this.pending = null;
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() != null) {
					put(String.valueOf(entry.getKey()), entry.getValue());
				}
			}
		}
	}

	public int length() {
		return this.length + (this.pending != null ? this.pending.size() : 0);
	}

	@Override
	public String toString() {
		if (!this.finished) {
			try {
				writePending();
			} catch (JSONException e) {
				return null;
			}
			this.finished = true;
			this.buffer.append('}');
		}
		return this.buffer.toString();
	}

	public static String quote(String string) {
		return JSONObject.quote(string);
	}

	/**
	 * puts quotes around a text that needs no escaping (ids, numbers, names)
	 */
	public static String quoteEnds(String string) {
		return "\"" + string + "\"";
	}

	/**
	 * a StringBuilder (or StringBuffer) holds script text (an object literal
	 * the client evaluates) and is written as it is
	 */
	public static String valueToString(Object value) throws JSONException {
		if (value instanceof StringBuilder || value instanceof StringBuffer) {
			return value.toString();
		}
		if (value instanceof StreamedJSONObject || value instanceof StreamedJSONArray
				|| value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		if (value instanceof Map) {
			return new StreamedJSONObject((Map) value).toString();
		}
		if (value instanceof java.util.Collection) {
			return new StreamedJSONArray((java.util.Collection) value).toString();
		}
		if (value != null && value.getClass().isArray()) {
			return new StreamedJSONArray(value).toString();
		}
		return JSONObject.valueToString(value);
	}
}
