/*
 * Lazily builds one shared OLE descriptor for the slider layout and caches it in a static field.
 * It points the descriptor's Src parameter at this plugin's slider swf resource.
 */
package com.cyvonia.dna.ui.thr.ole.flash.list.internal;

import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.flash.Contants;
import com.cyvonia.dna.ui.thr.ole.res.FileResourceDescriptor;

public class ImageListSlider {

	private static ThrOleDescriptor flashOleDescriptor;

	public static ThrOleDescriptor getThrOleDescriptor() {
		// The descriptor is created only on the first call; every slider-style ImageList3D then
		// gets this same instance.
		if (ImageListSlider.flashOleDescriptor == null) {
			ImageListSlider.flashOleDescriptor = ThrOleDescriptor
					.createOleDescriptor(
							"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=8,0,0,0",
							"D27CDB6E-AE6D-11cf-96B8-444553540000");
			ImageListSlider.flashOleDescriptor.getParams().put(
					"Src",
					FileResourceDescriptor.createResourceDescriptor(
							Contants.PLUGIN_ID,
							"swf/list/slider/ImageList3D1.swf"));
		}
		return ImageListSlider.flashOleDescriptor;
	}
}
