/*
 * Converts image descriptor arrays into a JSON array of strings, each string holding one image's
 * JSON object text; everything else goes to base conversion.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import org.json.JSONArray;
import org.json.JSONException;

public class SashFormAdapter extends WidgetAdapter {

	@Override
	public String toString(final Object value) throws JSONException {

		if (value instanceof ImageDescriptor[]) {
			final JSONArray imageArray = new JSONArray();
			for(ImageDescriptor descriptor : (ImageDescriptor[]) value){
				imageArray.put(this.imageToJsonObject(descriptor).toString());
			}
			return imageArray.toString();
		}
		return super.toString(value);
	}
}
