/*
 * Provides a base control whose element carries horizontal and vertical scroll positions.
 * Subclasses read and set these positions through the ScrollableElement cast from the control's
 * element.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.ScrollableElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/** 可标准滚动类的基类
 *   
 */
public abstract class Scrollable extends Control{
	
	/** 控件的托管对象。 */
	private ScrollableElement se;
	
	/**
	 * 创建Scrollable控件。
	 * @param parent 控件的父控件
	 * @param style 控件的风格
	 */
	public Scrollable(Composite parent, int style) {
		// The public constructor appends at index -1 by delegating to the package constructor,
		// which already assigns se.
		this(parent.getUIElement(),style,-1);
		this.se = (ScrollableElement)getUIElement();
	}

	Scrollable(WidgetElement parentUIElement, int style, int index) {
		super(parentUIElement, style, index);
		this.se = (ScrollableElement)getUIElement();
	}

	static int checkStyle (int style) {
		return Scrollable.checkBits(style, 512, 256, 0, 0, 0, 0);
	}
	
	
	/**
	 * 获得水平滚动条位置
	 * @return 水平滚动条位置
	 * @deprecated
	 */
	@Deprecated
	public int getHorizontalPosition() { 
		Integer temp = this.se.getHorizontalPosition();		
		// A missing position on the element is reported as -1.
		return temp==null ? -1 : temp;
	}
	
	/**
	 * 获得垂直滚动条位置
	 * @return 垂直滚动条位置
	 * @deprecated
	 */
	@Deprecated
	public int getVerticalPosition() { 
		Integer temp = this.se.getVerticalPosition();		
		return temp==null ? -1 : temp;
	}
	
	/**
	 * 设置scrolledArea滚动到特定位置
	 * @param pos 位置
	 */
	public void setHorizontalPosition(int pos) {
		// Writing -1 before pos means the element always goes through a different value first,
		// even when pos equals the stored position.
		this.se.setHorizontalPosition(-1);
		this.se.setHorizontalPosition(pos); 
	}
	
	/**
	 * 设置scrolledArea滚动到特定位置
	 * @param pos 位置
	 */
	public void setVerticalPosition(int pos) {
		this.se.setVerticalPosition(-1);
		this.se.setVerticalPosition(pos);
	}

}
