/*
 * Accumulates the generated form document text in memory; getFormDoc and toString both return
 * everything appended so far.
 */
package com.cyvonia.dna.ui.form.transform;

/**
 * 转换生成的表单文档（.form）
 */
public class FormDocWriter {

	private final StringBuilder doc = new StringBuilder();

	public void append(String text) {
		doc.append(text);
	}

	public void newLine() {
		doc.append('\n');
	}

	public String getFormDoc() {
		return doc.toString();
	}

	@Override
	public String toString() {
		return doc.toString();
	}
}
