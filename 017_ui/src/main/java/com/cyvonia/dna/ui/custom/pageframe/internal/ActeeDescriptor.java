/*
 * Mutable description of one footer button, read by ButtonOperationArea to create and update it
 * and changed in place by AbstractPopupPageFrame.updateFooterArea.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

/**
 * 标题 :  <p>
 * 描述 :这是ActeeDescriptor
 * <pre>负责定义按钮的相关属性
 * 按钮的相关属性包括：按钮的ID：Identity，文本：Text，图象：Image，宽：width，等</pre>
 */
public class ActeeDescriptor {

	public String id;//按钮的ID
	public String text;//按钮的文本内容
	public ImageDescriptor image;//按钮的图像
	public int width;//按钮的宽
	public boolean important;//是否为关键按钮(按钮只会创建一次，但按钮的可用化状态会依据页面所携带的数据变化)
	public boolean alwaysEnabled;//是否一直可用(如取消按钮，创建时是可用，用户关闭一般不需判断直接关闭界面，所以)
	public boolean defaultEnabled;//默认是否可用
	/**
	 * No constructor sets this, so it starts false until a caller assigns it.
	 */
	public boolean currentEnabled;//当前按钮是否可用
	public ActeeDescriptor(String id, String text, ImageDescriptor image, int width, boolean important, boolean alwaysEnabled,
			boolean defaultEnabled){
		this.id = id;
		this.text = text;
		this.image = image;
		this.width = width;
		this.important = important;
		this.alwaysEnabled = alwaysEnabled;
		this.defaultEnabled = defaultEnabled;
	}
	public ActeeDescriptor(String id, String text){
		// A width of -1 means ButtonOperationArea sets no RowData, leaving the button its default
		// size; the button is enabled by default but is neither important nor alwaysEnabled.
		this(id, text, null, -1, false, false, true);
	}
	public ActeeDescriptor(String id, String text, int width){
		this(id, text, null, width, false, false, true);
	}
}
