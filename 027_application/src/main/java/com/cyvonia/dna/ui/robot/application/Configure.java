/*
 * Keeps the whole test plan in one JSON object that maps case codes to their settings objects,
 * with a reserved key for the entry case. Import replaces that object from JSON text, and export
 * writes it as JSON text.
 */
package com.cyvonia.dna.ui.robot.application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class Configure {
	/**
	 * Stored in the same object as the case entries, so exported files carry the entry case too.
	 */
	private static final String ENTRY_KEY = "_system_robot_entry";//入口用例标识
	private JSONObject config = new JSONObject();

	public void addConfig(String tcCode, JSONObject value) {
		try {
			config.put(tcCode, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the code is missing or its value is not a JSON object.
	 */
	public JSONObject getConfig(String tcCode) {
		JSONObject jsonObject = null;
		try {
			jsonObject = config.getJSONObject(tcCode);
		} catch (JSONException e) {

		}
		return jsonObject;
	}

	public void removeConfig(String tcCode) {
		config.remove(tcCode);
	}

	/**
	 * Creates the case's settings object when needed, then sets one key in it.
	 */
	public void addConfig(String tcCode, String key, String value) {
		JSONObject valueObject = null;
		try {
			valueObject = config.getJSONObject(tcCode);
		} catch (JSONException e) {
		}
		if (valueObject == null) {
			valueObject = new JSONObject();
			try {
				config.put(tcCode, valueObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			valueObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取入口用例
	 */
	public String getEntryId() {
		String id = null;
		try {
			id = config.getString(ENTRY_KEY);
		} catch (JSONException e) {
		}
		return id;
	}

	/**
	 * 设置入口用例
	 */
	public void setEntryId(String id) {
		// In org.json, putting a null value removes the key, so clearing the entry makes
		// getEntryId return null.
		try {
			config.put(ENTRY_KEY, id);
		} catch (JSONException e) {

		}
	}

	/**
	 * Lines are joined without separators and decoded with the platform charset. Text that does
	 * not parse replaces the configuration with an empty object, dropping the previous settings.
	 */
	public void importFromStream(InputStream stream) {
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			config = new JSONObject(buffer.toString());
		} catch (JSONException e) {
			config = new JSONObject();
		}

	}

	/**
	 * Writes compact JSON with the platform charset. Closing the writer also closes the caller's
	 * stream.
	 */
	public void writeToStream(OutputStream stream) {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
		try {
			writer.write(config.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
