/*
 * Streams the bytes of an image named by a plugin id and a path. The descriptor built from those
 * two parameters supplies only an image id. The bytes come from the descriptor that ImageRegistry
 * holds under that id, and any missing step ends the request with an empty response.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

public class DocImageService implements Service {
	public static final String SERVICE_ID = "doc-image";
	
	public static final DocImageService INSTANCE = new DocImageService();
	
	public String getId() {
		return SERVICE_ID;
	}

	public void handle(Channel channel) throws Throwable {
		String pluginId = channel.getParameter("pluginId");
		String path = channel.getParameter("path");
		ImageDescriptor image = FileImageDescriptor.createImageDescriptor(pluginId, path);
		if(image == null)
		    return;
		String imageId = image.getImageId();
		if(imageId == null)
		    return;

		image = ImageRegistry.get(imageId);
		if(image == null || image.getImageData() == null)
		    return;
		channel.setContentType(null);
		try {
			// Only the slice starting at getOffset and running getLength bytes is sent; write
			// failures are ignored.
			channel.getOutputStream().write(image.getImageData().getBytes(), image.getImageData().getOffset(), image.getImageData().getLength());
		}catch(Exception ex){
		}
	}

	public boolean canCache(Channel channel) {
		// Responses may be cached except in DEVOLOPE_MODE.
		return ! JWTProperty.DEVOLOPE_MODE;
	}

}
