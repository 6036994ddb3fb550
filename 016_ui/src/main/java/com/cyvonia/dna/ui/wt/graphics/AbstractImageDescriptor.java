/*
 * Base image descriptor holding an id and the image bytes. Width and height are read from the
 * bytes through ImageSizer whenever data is set. The id forms the service URL and is the key
 * removed from ImageRegistry on dispose, and toClientObject sends the width, height and URL to the
 * client.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageSizer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像描述的基类：图像标识与图像数据，宽高由数据算出
 */
public abstract class AbstractImageDescriptor implements ImageDescriptor {
	private static final long serialVersionUID = 20080722L;

	protected String imageId;

	/**
	 * Transient, so after deserialization it is null until a subclass loads it again.
	 */
	protected transient ImageData imageData;

	/**
	 * Width and height stay -1 when no data was given or when ImageSizer cannot read the format.
	 */
	protected int width = -1;

	protected int height = -1;

	protected AbstractImageDescriptor(String imageId, ImageData imageData) {
		this.imageId = imageId;
		this.setImageData(imageData);
	}

	protected void setImageData(ImageData imageData) {
		this.imageData = imageData;
		// Passing null keeps the previous width and height instead of resetting them.
		if (imageData != null) {
			java.awt.Dimension size = ImageSizer.getSize(imageData.getRealBytes());
			if (size != null) {
				this.width = size.width;
				this.height = size.height;
			}
		}
	}

	public String getImageId() {
		return imageId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ImageData getImageData() throws IOException {
		return imageData;
	}

	/**
	 * The context is ignored here; subclasses reach their data through the no-argument form.
	 */
	public ImageData getImageData(Context context) throws IOException {
		return getImageData();
	}

	public void dispose() {
		ImageRegistry.remove(imageId, null);
	}

	public String getDNAURI() {
		return ServerUrl.getImageServiceUrlPrefix() + imageId;
	}

	public JSONObject toClientObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("width", getWidth());
		json.put("height", getHeight());
		json.put("url", getDNAURI());
		return json;
	}
}
