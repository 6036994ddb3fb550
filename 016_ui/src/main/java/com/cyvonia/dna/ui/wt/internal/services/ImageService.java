/*
 * Serves the raw bytes of an image given by the imageId parameter. handle looks the id up in
 * ImageRegistry first and falls back to a context lookup by GUID. canCache checks only the
 * registry, so an image found only through the context is served but never cacheable.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.wt.graphics.ImageData;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

public class ImageService implements Service {
	public static final ImageService INSTANCE = new ImageService();

	public boolean canCache(Channel channel) {
		try{
			String imageId = channel.getParameter("imageId");
			if(imageId == null)
			    return false;
			ImageDescriptor image = ImageRegistry.get(imageId);
			if(image != null && image.getImageData(channel.getContext()) != null)
			    return true;		
			return false;
		}catch(Throwable x){
			// Any failure while checking, including in the image data lookup, counts as not
			// cacheable.
			return false;
		}
	}

	public String getId() {
		return "image";
	}

	public void handle(Channel channel) throws Throwable {
	    String imageId = channel.getParameter("imageId");
	    if(imageId == null)
		return;
	    ImageDescriptor image = ImageRegistry.get(imageId);
	    if(image == null)
	    	image = getImageByID(channel.getContext(), imageId);
	    ImageData imageData = null;
	    if(image == null || (imageData = image.getImageData(channel.getContext())) == null)
	      return;

		// The suffix test uses the descriptor's own id, not the request parameter; other images
		// get no content type set here.
		if(image.getImageId().endsWith(".ico")){
			channel.setContentType("image/x-icon");
		}
		try {
			channel.getOutputStream().write(imageData.getBytes(), imageData.getOffset(), imageData.getLength());
		}catch(Exception ex){ 
		}
	}
	
	private ImageDescriptor getImageByID(Context context,String imageID){
		return context.find(ImageDescriptor.class, GUID.valueOf(imageID));
	}
}
