/*
 * Finds an image's width and height from its raw bytes. JPEG and SWF headers go to dedicated
 * sizers, and any other data is decoded with ImageIO. Data shorter than four bytes, an unknown
 * format, an IOException or a runtime error all give null.
 */
package com.cyvonia.dna.ui.wt.graphics.utils;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 从图像数据的头部算出图像尺寸
 */
public abstract class ImageSizer {

	public abstract Dimension computeSize(DataInputStream in) throws IOException;

	/**
	 * 按数据的格式选取尺寸计算器；不能识别时返回null
	 */
	public static Dimension getSize(byte[] data) {
		if (data == null || data.length < 4) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
				// Calls to the shared JPEG sizer are serialized on that instance.
				synchronized (JPEGImageSizer.INSTANCE) {
					return JPEGImageSizer.INSTANCE.computeSize(in);
				}
			}
			// A first byte of 'F' or 'C' followed by "WS" selects the SWF sizer.
			if ((data[0] == 'F' || data[0] == 'C') && data[1] == 'W' && data[2] == 'S') {
				return SWFImageSizer.INSTANCE.computeSize(in);
			}
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image != null) {
				return new Dimension(image.getWidth(), image.getHeight());
			}
		} catch (IOException e) {
		} catch (RuntimeException e) {
		}
		return null;
	}
}
