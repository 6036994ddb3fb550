/*
 * Plain pair of an option's displayed text and its value; both fields are public and may be null.
 */
package com.cyvonia.dna.ui.custom;

/**
 * 选项：显示的文本与其值。
 */
public class Option {

	public String text;

	public String value;

	public Option() {
	}

	public Option(String text, String value) {
		this.text = text;
		this.value = value;
	}
}
