/*
 * Language entry holding an id, native and English names and a sort order, and deriving a Locale
 * from the id.
 */
package com.cyvonia.dna.ui.common.internal;

import com.cyvonia.dna.ui.common.language.Language;

import java.util.Locale;

/**
 * 语言封装
 */
public class LanguageItem implements Language {

	// 语言Id
	public String id;
	// 本地语言名称
	private String value;
	// 英文名称
	private String englishValue;
	// 顺序
	private long order;
	
	@Override
	public String getId() {

		return id;
	}

	@Override
	public String getValue() {

		return value;
	}

	@Override
	public String getEnglishValue() {

		return englishValue;
	}

	public void setOrder(long order) {
		this.order = order;
		}

	public LanguageItem(String id, String value, String englishValue) {
		this.id = id;
		this.value = value;
		this.englishValue = englishValue;
	}

	@Override
	public Locale getLocale() {
		// id格式为zh[_CN]
		String[] info = this.id.split("_");

		// Splits the id on "_": "zh" gives Locale zh, "zh_CN" gives zh with country CN, and three
		// or more parts fall back to the JVM default locale. A null id throws
		// NullPointerException.
		if (info.length == 1) {
			return new Locale(info[0], "", "");
		} else if (info.length == 2) {
			return new Locale(info[0], info[1], "");
		}

		return Locale.getDefault();
	}

	@Override
	public long getOrder() {
		return order;
	}
}
