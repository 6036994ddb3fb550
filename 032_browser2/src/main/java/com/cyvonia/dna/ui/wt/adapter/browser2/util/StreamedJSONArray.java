/*
 * Builds JSON array text incrementally in a StringBuilder instead of keeping element objects. The
 * constructors open the bracket and can feed in array or collection elements, the put variants
 * append comma-separated values through _put, and toString closes the bracket once and marks the
 * stream finished. Any put after the first toString throws a JSONException, so all elements must
 * be added before the text is read. The static test methods build matching data with these
 * streamed classes and with org.json classes, and main runs one pair of them.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.util;

import com.cyvonia.dna.ui.common.internal.LogUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamedJSONArray {
	/**
	 * Holds the array text so far; it starts as "[" and only the first toString appends "]".
	 */
	private StringBuilder buffer;
	/**
	 * Counts accepted puts and decides whether a comma goes before the next value, e.g. after two
	 * puts the buffer is "[a,b" and a third adds ",c".
	 */
	private int length = 0;
	/**
	 * Set by toString; once true, _put refuses further elements.
	 */
	private boolean finished = false;

	public StreamedJSONArray() {
		this.buffer = new StringBuilder();
		this.buffer.append("[");
	}

	/**
	 * A non-array argument leaves the array empty; for primitive arrays Array.get boxes each
	 * element, which then goes through the non-quoting put.
	 */
	public StreamedJSONArray(Object arry) {
		this();
		if (arry.getClass().isArray()) {
			int l = Array.getLength(arry);
			try {
				for (int i = 0; i < l; i++) {
					put(Array.get(arry, i));
				}
			} catch (JSONException e) {
				;
			}
		}
	}

	public StreamedJSONArray(Collection collection) {
		this();
		ArrayList list = new ArrayList(collection);
		try {
			for (Object object : list) {
				put(object);
			}
		} catch (JSONException e) {
			;
		}
	}

	public void put(String s) throws JSONException {
		_put(s, true);
	}

	/**
	 * When string is true the text of s is quoted; when false, s goes through valueToString like
	 * any other object.
	 */
	public void put(String s, boolean string) throws JSONException {
		_put(s, string);
	}

	public void put(Object o) throws JSONException {
		_put(o, false);
	}

	/**
	 * Each value is converted to text and appended at put time, so the buffer holds finished text
	 * rather than references to the elements.
	 */
	private void _put(Object o, boolean contentString) throws JSONException {
		if (this.finished) {
			throw new JSONException("the stream has been writed out already");
		}
		// The comma is written only between elements, so the first value follows "[" directly.
		if (this.length > 0) {
			buffer.append(",");
		}
		this.length++;
		try {
			if (contentString) {
				buffer.append(StreamedJSONObject.quote(o.toString()));
			} else {
				buffer.append(StreamedJSONObject.valueToString((o)));
			}
		} catch (JSONException e) {
			LogUtil.log(e);
		}
	}

	@Override
	public String toString() {
		// The guard makes repeated toString calls return the same text without adding another "]".
		if (!this.finished) {
			this.finished = true;
			this.buffer.append("]");
		}
		return buffer.toString();
	}

	public int length() {
		return this.length;
	}

	/**
	 * Builds 50 keys, each holding an array of 50 objects with 50 string entries (125,000 values),
	 * and passes the inverted flag as the third put argument.
	 */
	public static void testStreamedJsonAll(boolean qoute) throws JSONException {
		StreamedJSONObject json = new StreamedJSONObject();
		for (int i = 0; i < 50; i++) {
			StreamedJSONArray arry = new StreamedJSONArray();
			for (int j = 0; j < 50; j++) {
				StreamedJSONObject json2 = new StreamedJSONObject();
				for (int k = 0; k < 50; k++) {
					json2.put("key" + k, "hfhasfjhdaskfdsjafjdslf", !qoute);
				}
				arry.put(json2);
			}
			json.put("test" + i, arry);
		}
		json.toString();
	}

	/**
	 * Builds the same 50 by 50 by 50 shape with org.json classes.
	 */
	public static void testJsonAll() throws JSONException {
		JSONObject json = new JSONObject();
		for (int i = 0; i < 50; i++) {
			JSONArray arry = new JSONArray();
			for (int j = 0; j < 50; j++) {
				JSONObject json2 = new JSONObject();
				for (int k = 0; k < 50; k++) {
					json2.put("key" + k, "hfhasfjhdaskfdsjafjdslf");
				}
				arry.put(json2);
			}
			json.put("test" + i, arry);
		}
		json.toString();
	}

	public static void testJson() throws JSONException {
		JSONObject json = new JSONObject();
		for (int i = 0; i < 1000; i++) {
			json.put("key" + i, "hfhasfjhdaskfdsjafjdslf");
		}
		json.toString();
	}

	public static void testStreamedJson(boolean quote) throws JSONException {
		StreamedJSONObject json = new StreamedJSONObject();
		for (int i = 0; i < 1000; i++) {
			json.put("key" + i, "hfhasfjhdaskfdsjafjdslf", !quote);
		}
		json.toString();
	}

	/**
	 * Builds 10,000 one-key objects inside one array with org.json classes.
	 */
	public static void testArray() throws JSONException {
		JSONArray json = new JSONArray();
		for (int i = 0; i < 10000; i++) {
			JSONObject obj = new JSONObject();
			obj.put("key" + i, "hfhasfjhdaskfdsjafjdslf");
			json.put(obj);
		}
		json.toString();
	}

	public static void testStreamedArray() throws JSONException {
		StreamedJSONArray json = new StreamedJSONArray();
		for (int i = 0; i < 10000; i++) {
			StreamedJSONObject obj = new StreamedJSONObject();
			obj.put("key" + i, "hfhasfjhdaskfdsjafjdslf");
			json.put(obj);
		}
		json.toString();
	}

	/**
	 * Builds a single streamed object with 10,000 keys and wraps it in a one-element array.
	 */
	public static void testCAttribute() throws JSONException {
		StreamedJSONArray json = new StreamedJSONArray();
		StreamedJSONObject obj = new StreamedJSONObject();
		for (int i = 0; i < 10000; i++) {
			obj.put("key" + i, "hfhasfjhdaskfdsjafjdslf");
		}
		json.put(obj);
		json.toString();
	}

	public static void testStreamedCAttribute() throws JSONException {
		StreamedJSONArray json = new StreamedJSONArray();
		StreamedJSONObject obj = new StreamedJSONObject();
		for (int i = 0; i < 10000; i++) {
			obj.put("key" + i, "hfhasfjhdaskfdsjafjdslf");
		}
		json.put(obj);
		json.toString();
	}

	/**
	 * Waits 10 seconds, runs testStreamedJson and testJson once each, prints a separator, then
	 * sleeps 3600 * 1000 * 10 = 36,000,000 ms, which is ten hours and still fits in an int.
	 */
	public static void main(String[] args) throws JSONException {
		boolean quote = true;
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			LogUtil.log(e);
		}
		for (int i = 0; i < 1; i++) {
			testStreamedJson(quote);
			testJson();
		}
		System.out.println("-----------");
		try {
			Thread.sleep(3600 * 1000 * 10);
		} catch (InterruptedException e) {
			LogUtil.log(e);
		}

	}

}
