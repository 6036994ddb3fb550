/*
 * Detects image formats and re-encodes BMP data into another format with ImageIO. judgeImageType
 * probes a stream with the installed readers. convertBMPImage skips descriptors with no image data
 * and data without the BM signature, then calls convertImageData to decode and re-encode the
 * bytes, and stores the result back in the descriptor.
 */
package com.cyvonia.dna.ui.wt.graphics.utils;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.sun.imageio.plugins.bmp.BMPImageReader;
import com.sun.imageio.plugins.gif.GIFImageReader;
import com.sun.imageio.plugins.jpeg.JPEGImageReader;
import com.sun.imageio.plugins.png.PNGImageReader;
import com.sun.imageio.plugins.wbmp.WBMPImageReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class ImageHelper {

	/**
	 * 判断输入流的图片类型
	 */
	public static final String judgeImageType(InputStream is) {
		MemoryCacheImageInputStream mciis = new MemoryCacheImageInputStream(is);
		Iterator<ImageReader> iter = ImageIO.getImageReaders(mciis);
		String type = "unknown";
		// Every reader is visited and each match overwrites type, so when several readers accept
		// the stream the last recognised one wins; with no recognised reader the result stays
		// "unknown".
		while (iter.hasNext()) {
			ImageReader reader = iter.next();
			if (reader instanceof BMPImageReader) {
				type = "bmp";
			} else if (reader instanceof GIFImageReader) {
				type = "gif";
			} else if (reader instanceof JPEGImageReader) {
				type = "jpeg";
			} else if (reader instanceof PNGImageReader) {
				type = "png";
			} else if (reader instanceof WBMPImageReader) {
				type = "wbmp";
			}
		}
		return type;
	}

	/**
	 * 判断传入的数据，是否为BMP
	 */
	public static final boolean isBMPImage(byte[] data) {
		// Needs at least two bytes; shorter arrays throw ArrayIndexOutOfBoundsException.
		if ((data[0] == 'B') && (data[1] == 'M')) {
			return true;
		}
		return false;
	}

	/**
	 * 对图片进行手动的转换
	 * 
	 * @throws IOException
	 */
	public static final byte[] convertImageData(byte[] source,
			String targetType) throws IOException {
		byte[] result = source;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = new ByteArrayInputStream(source);
			BufferedImage image = ImageIO.read(is);
			// Only data starting with BM is re-encoded; anything else returns the original array
			// unchanged, although it has still been decoded above.
			if (isBMPImage(source)) {
				baos = new ByteArrayOutputStream();
				ImageIO.write(image, targetType,
						new MemoryCacheImageOutputStream(baos));
				result = baos.toByteArray();
			}
		} catch (IOException ex) {
			throw ex;
		} finally {
			// Close failures are ignored so they never replace the result or an exception already
			// being thrown.
			try {
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				// 吞掉
			}
		}
		return result;
	}

	/**
	 * 将BMP图片数据，转换为目标类型
	 */
	public static final void convertBMPImage(final ImageDescriptor image,
			String targetType) {
		try {
			if (image.getImageData() == null) {
				return;
			}
			byte[] data = image.getImageData().getRealBytes();
			if (isBMPImage(data)) {
				data = convertImageData(data, targetType);
				image.getImageData().setBytes(data);
			}
		} catch (Exception e) {
			// Any failure, including a too-short array in isBMPImage, is logged and the descriptor
			// keeps its old bytes.
			LogUtil.log(e);
		}
	}

}
