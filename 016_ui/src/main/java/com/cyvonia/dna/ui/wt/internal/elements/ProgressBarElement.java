package com.cyvonia.dna.ui.wt.internal.elements;

/**
 * 进度条Element.
 */
public class ProgressBarElement extends ControlElement {

	public ProgressBarElement(int style) {
		super(style);
	}

	/**
	 * 获取最大值属性.
	 * @return 最大值.
	 */
	public Integer getMaximum() {
		return (Integer) getProperty("maximum");
	}

	/**
	 * 获取最小值属性.
	 * @return 最小值.
	 */
	public Integer getMinimum() {
		return (Integer) getProperty("minimum");
	}

	/**
	 * 获取当前选中值. 
	 * @return 当前值.
	 */
	public Integer getSelection() {
		return (Integer) getProperty("selection");
	}

	/**
	 * <p>设置最大值属性. </p>
	 * @param max 最大值.
	 */
	public void setMaximum(int max) {
		setProperty("maximum", max);
	}

	/**
	 * <p>设置最小值属性. </p>
	 * @param min 最小值.
	 */
	public void setMinimum(int min) {
		setProperty("minimum", min);
	}

	/**
	 * <p>设置当前值属性. </p>
	 * @param selection 当前值.
	 */
	public void setSelection(int selection) {
		setProperty("selection", selection);
	}
}
