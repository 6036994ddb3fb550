package com.cyvonia.dna.ui.wt.internal.elements;

public abstract class ScrollableElement extends ControlElement {

	ScrollableElement() {
		this(0);
	}

	public ScrollableElement(int style) {
		super(style);
	}

	/**
	 * 返回水平位置. <code>null</code>代表未设置.
	 * @return 水平位置.
	 */
	public Integer getHorizontalPosition() {
		return (Integer) getProperty("horizontalPosition");
	}
	/**
	 * 返回垂直位置. <code>null</code>代表未设置.
	 * @return 垂直位置.
	 */
	public Integer getVerticalPosition() {
		return (Integer) getProperty("verticalPosition");
	}
	
	/**
	 * 设置水平位置.
	 * @param pos 水平位置.
	 */
	public void setHorizontalPosition(int pos) {
		setProperty("horizontalPosition", pos);
	}
	
	/**
	 * 设置垂直位置.
	 * @param pos 垂直位置.
	 */
	public void setVerticalPosition(int pos) {
		setProperty("verticalPosition", pos);
	}
}
