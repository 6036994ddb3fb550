/*
 * Leaf element for a label inside a CompositeElement that holds either text or an image. Once an
 * image is set, later text is ignored.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

public class LabelElement extends ControlElement {
	LabelElement() {
		super(0);
	}

	/**
	 * @param style 样式
	 */
	public LabelElement(int style) {
		super(style);
	}

	public ImageDescriptor getImage() {
		return (ImageDescriptor) getProperty("image");
	}

	public String getText() {
		return (String) getProperty("text");
	}

	/**
	 * 设置图片，如果标签为整体对齐则改为左对齐并清除文字。
	 */
	public void setImage(ImageDescriptor image) {
		// 已启用“整体对齐”方式时
		if ((style & 0x80) > 0) {
			// For style 0xC0 this gives (0xC0 & ~0x80) | 8 = 0x48, and clearing 0x40 on the next
			// line leaves 0x08.
			style = style & ~0x80 | 8;
			style = style & ~0x40;// 消除以前的设置
			setProperty("text", null);// 清除文字
			UIElement parent = getParent();// 重新加入父元素以更新UI
			// The label is removed and re-added at its own index so it keeps its place among its
			// siblings; this path needs a non-null parent.
			int index = parent.indexOf(this);
			parent.removeChild(index, false);
			parent.addChild(this, index, false);
		}
		setProperty("image", image);
	}

	/**
	 * 设置标签文字,如果标签已经有图片，则不设置文字
	 */
	public void setText(String text) {
		if(getProperty("image")!=null){
			return;
		}
		setProperty("text", text);
	}

	@Override
	public boolean isValidChild(UIElement child) {
		return false;
	}

	@Override
	public boolean isValidParent(UIElement parent) {
		return parent instanceof CompositeElement;
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		if ("image".equals(inputName)) {
			ImageDescriptor iDescriptor = ImageRegistry.get((String) inputValue);
			setImage(iDescriptor);
		} else {

			super.processInput(inputName, inputValue);
		}
	}

}
