/*
 * Singleton sizer whose computeSize reads nothing from the stream and returns null instead of a
 * dimension.
 */
package com.cyvonia.dna.ui.wt.graphics.utils;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.IOException;

public class SWFImageSizer extends ImageSizer {
	public static final SWFImageSizer INSTANCE = new SWFImageSizer();

	private SWFImageSizer() {
	}

	@Override
	public Dimension computeSize(DataInputStream in) throws IOException {
		return null;
	}
}
