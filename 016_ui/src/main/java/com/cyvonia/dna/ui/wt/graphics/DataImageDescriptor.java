/*
 * Wraps bytes held in memory as an image.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

/**
 * 内存中的图像数据，以随机标识登记在ImageRegistry中，dispose时注销
 */
public class DataImageDescriptor extends AbstractImageDescriptor {
	private static final long serialVersionUID = 20080722L;

	private DataImageDescriptor(String imageId, byte[] data) {
		super(imageId, new ImageData(data));
	}

	/**
	 * Each call registers under a new random id, so the same bytes passed twice make two registry
	 * entries; dispose releases the entry.
	 */
	public static DataImageDescriptor createImageDescriptor(byte[] data) {
		DataImageDescriptor image = new DataImageDescriptor(GUID.randomID().toString(), data);
		ImageRegistry.put(null, image);
		return image;
	}
}
