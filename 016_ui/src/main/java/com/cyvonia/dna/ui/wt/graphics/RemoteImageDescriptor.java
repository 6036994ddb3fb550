/*
 * Describes an image that lives at a URL with a size given by the caller. The URL serves as both
 * the image id and the DNA URI. No pixel data is held locally, so both data getters return null
 * and dispose does nothing.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.Context;

import java.io.IOException;

public class RemoteImageDescriptor extends AbstractImageDescriptor {

	private static final long serialVersionUID = 35581833874943932L;

	private String url = null;
	
	private RemoteImageDescriptor(String url,int width,int height){
		// The parent is given nulls, and the inherited width and height fields are set directly
		// afterwards.
		super(null,null);
		this.url = url;		
		this.width = width;
		this.height = height;
	}
	
	/**
	 * The constructor is private, so this factory is the only way to create one.
	 */
	public static ImageDescriptor createImageDescriptor(String url, int width, int height) {
		return new RemoteImageDescriptor(url,width,height);
	}

	@Override
	public String getImageId() {
		return url;
	}

	@Override
	public ImageData getImageData() throws IOException {
		return null;
	}

	@Override
	public ImageData getImageData(Context context) throws IOException {
		return null;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public String getDNAURI() {
		return url;
	}
}
