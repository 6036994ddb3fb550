/*
 * Creates StreamedJSONObject instances, either empty or filled from a map, and gives each one the
 * same JSONValueConvertor before returning it.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.util;

import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.util.JSONValueConvertor;

import java.util.Map;

/**
 * 用于创建StreamedJSONObject,统一设定好valueConvertor
 */
public class JSONFactory {
	
	/**
	 * One instance serves every object made here, so all callers share it.
	 */
	private final static JSONValueConvertor convertor = new JSONValueConvertor();

	public static StreamedJSONObject createStreamedJSONObject() {
		StreamedJSONObject json = new StreamedJSONObject();
		json.setValueConvertor(convertor );
		return json;
	}

	public static StreamedJSONObject createStreamedJSONObject(Map objects) {
		StreamedJSONObject json = new StreamedJSONObject(objects);
		json.setValueConvertor(convertor );
		return json;
	}
	
}
