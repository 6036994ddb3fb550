/*
 * Supplies image pixel data for a given context, and throws IOException when the data cannot be
 * read.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.Context;

import java.io.IOException;

public interface ImageDataProvider {
	/**
	 * 获得ImageData
	 * 
	 * @param context
	 * @return
	 */
	public ImageData getImageData(Context context) throws IOException;
	

}
