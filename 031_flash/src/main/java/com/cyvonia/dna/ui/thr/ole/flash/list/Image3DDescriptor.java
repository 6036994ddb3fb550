/*
 * Holds one image entry: an id, an image descriptor and a description. ImageList3D writes these
 * into its client data as id, url and desc.
 */
package com.cyvonia.dna.ui.thr.ole.flash.list;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageHelper;

public class Image3DDescriptor {

	private String id;
	private ImageDescriptor image;
	private String description;

	public Image3DDescriptor(String id, ImageDescriptor image, String description) {
		this.id = id;
		this.image = image;
		this.description = description;
		// Every construction passes the image to convertBMPImage with "jpg".
		ImageHelper.convertBMPImage(image, "jpg");
	}

	public String getId() {
		return id;
	}

	public ImageDescriptor getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

}
