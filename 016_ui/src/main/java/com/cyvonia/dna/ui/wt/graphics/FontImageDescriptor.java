/*
 * Stands for a named icon from an icon font, with an optional color. It carries no bytes, so width
 * and height stay -1 and both getImageData and getDNAURI give null.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.IOException;

/**
 * 字体图标：以图标字体中的图标名（客户端样式类icon-图标名）代替图像，可带颜色
 */
public class FontImageDescriptor extends AbstractImageDescriptor {
	private static final long serialVersionUID = 20080722L;

	private final Color color;

	public FontImageDescriptor(String iconName, Color color) {
		super(iconName, null);
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public ImageData getImageData() throws IOException {
		return null;
	}

	@Override
	public String getDNAURI() {
		return null;
	}
}
