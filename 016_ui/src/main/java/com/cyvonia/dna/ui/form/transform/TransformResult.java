/*
 * Immutable holder of one transform's three outputs: controls code, form document and logic code.
 */
package com.cyvonia.dna.ui.form.transform;

/**
 * 表单转换的结果：控件清单代码、新表单文档、表单逻辑代码
 */
public class TransformResult {

	private final String controlsCode;

	private final String formDoc;

	private final String logicCode;

	public TransformResult(String controlsCode, String formDoc, String logicCode) {
		this.controlsCode = controlsCode;
		this.formDoc = formDoc;
		this.logicCode = logicCode;
	}

	public String getControlsCode() {
		return controlsCode;
	}

	public String getFormDoc() {
		return formDoc;
	}

	public String getLogicCode() {
		return logicCode;
	}
}
