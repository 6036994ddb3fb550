package com.cyvonia.org.json;

import java.io.IOException;
import java.io.Writer;

/**
 * A JSONObject is an unordered collection of name/value pairs; it raises
 * this package's JSONException.
 */
public class JSONObject extends org.json.JSONObject {

	private IValueConvertor valueConvertor;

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

	public void setValueConvertor(IValueConvertor valueConvertor) {
		this.valueConvertor = valueConvertor;
	}

	/**
	 * Makes the JSON text of this object. A value that the value convertor
	 * converts is written as the convertor's text; the convertor answers null
	 * for the values it leaves to the default conversion.
	 */
	@Override
	public String toString() {
		if (valueConvertor == null)
			return super.toString();
		StringBuilder sb = new StringBuilder("{");
		for (String key : keySet()) {
			if (sb.length() > 1)
				sb.append(',');
			Object value = opt(key);
			String text = valueConvertor.toString(value);
			sb.append(quote(key)).append(':');
			sb.append(text != null ? text : valueToString(value));
		}
		return sb.append('}').toString();
	}

	/**
	 * Writes the JSON text of this object; with a value convertor, the text of
	 * {@link #toString()}, also where an array or another object holds this one.
	 */
	@Override
	public Writer write(Writer writer, int indentFactor, int indent) throws JSONException {
		if (valueConvertor == null)
			return super.write(writer, indentFactor, indent);
		try {
			writer.write(toString());
		} catch (IOException e) {
			throw new JSONException(e);
		}
		return writer;
	}
}
