/*
 * Immutable key/value pair: both final fields are set once in the constructor and only read
 * afterwards.
 */
package com.cyvonia.dna.ui.wt.internal.preference;

/**
 * 一项界面偏好设置（键与值）
 */
public class PreferenceValue implements IPreferenceValue {
	private final String key;
	private final String value;

	public PreferenceValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
