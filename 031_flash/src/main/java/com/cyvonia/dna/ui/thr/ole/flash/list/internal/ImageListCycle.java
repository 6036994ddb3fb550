/*
 * Lazily builds one shared OLE descriptor for the cycle layout and caches it in a static field. It
 * points the descriptor's Src parameter at this plugin's cycle swf resource.
 */
package com.cyvonia.dna.ui.thr.ole.flash.list.internal;

import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.flash.Contants;
import com.cyvonia.dna.ui.thr.ole.res.FileResourceDescriptor;

public class ImageListCycle {

	private static ThrOleDescriptor flashOleDescriptor;

	public static ThrOleDescriptor getThrOleDescriptor() {
		// The descriptor is created only on the first call; every cycle-style ImageList3D then
		// gets this same instance.
		if (ImageListCycle.flashOleDescriptor == null) {
			ImageListCycle.flashOleDescriptor = ThrOleDescriptor
					.createOleDescriptor(
							"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=8,0,0,0",
							"D27CDB6E-AE6D-11cf-96B8-444553540000");
			ImageListCycle.flashOleDescriptor.getParams().put(
					"Src",
					FileResourceDescriptor.createResourceDescriptor(
							Contants.PLUGIN_ID,
							"swf/list/cycle/ImageList3D2.swf"));
		}
		return ImageListCycle.flashOleDescriptor;
	}
}
