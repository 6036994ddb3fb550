/*
 * Maps a style code to an OLE descriptor: CYCLE gives the cycle layout, and any other value,
 * SLIDER included, gives the slider.
 */
package com.cyvonia.dna.ui.thr.ole.flash.list.internal;

import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.flash.Contants;

public class ImageListFactory {

	public static ThrOleDescriptor getThrOleDescriptor(final int style) {
		if (style == Contants.CYCLE) {
			return ImageListCycle.getThrOleDescriptor();
		} else {
			return ImageListSlider.getThrOleDescriptor();
		}
	}
}
