/*
 * Describes an image by id and size, gives its data with or without a context, can be released,
 * and can be serialized for the client.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.Context;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface ImageDescriptor extends Serializable{

	/**
	 * 获得图像标识
	 * 
	 * @return
	 */
	public abstract String getImageId();

	/**
	 * Pixel size; ImageBorder adds the widths and heights of edge images to get border thickness.
	 */
	public abstract int getWidth();

	public abstract int getHeight();

	/**
	 * 获取ImageData
	 * 
	 * @return
	 * @throws IOException
	 */
	public abstract ImageData getImageData() throws IOException;
	/**
	 * 获取ImageData
	 * @param context
	 * @return ImageData
	 * @throws IOException 
	 */
	public abstract ImageData getImageData(Context context) throws IOException;

	public abstract void dispose();
	
	public abstract String getDNAURI();
	
	public JSONObject toClientObject() throws JSONException;
}
