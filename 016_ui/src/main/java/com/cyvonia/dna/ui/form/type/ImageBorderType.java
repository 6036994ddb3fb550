/*
 * Builds an ImageBorder from eight comma-separated image specifications, keeping each one as an
 * ImageType and also keeping the raw text for display. value and toStringSource both need all
 * eight images and otherwise give null or "null".
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class ImageBorderType extends Type<ImageBorder> {

	private ImageType[] images = null;
	private String stringValue = null;

	public ImageBorderType(String value) {
		this.valueOf(value);
	}

	@Override
	public String getName() {
		return "ImageBorder" ;
	}

	@Override
	public String toStringSource() {
		if (images == null || images.length < 8) {
			return "null";
		}
		StringBuilder writer= new StringBuilder();

		writer.append("new ImageBorder(new ImageDescriptor[]{");
		int index = 0 ;
		for (index = 0; index < 7; index++){
			writer.append(images[index].toStringSource());
			writer.append(",");
		}

		// The loop ends with index at 7, so the eighth image is written here without a trailing
		// comma.
		writer.append(images[index].toStringSource());
		writer.append("})");

		return writer.toString();
	}

	@Override
	public String toStringValue() {
		return stringValue;
	}

	@Override
	public ImageBorder value() {
		if (images == null || images.length < 8) {
			return null;
		}
		ImageDescriptor[] ides = new ImageDescriptor[8];
		for (int i = 0; i < 8; i++) {
			ides[i] = images[i].value();
		}
		return new ImageBorder(ides);
	}

	@Override
	public void valueOf(String value) {
		this.valueOf(value, null);
	}

	@Override
    public void valueOf(String value, ImageBorder def) {
		// Both fields are reset first so a new string never mixes with an earlier parse; fewer
		// than eight parts leaves images null while still keeping the raw text, and parts after
		// the eighth are ignored.
		this.images = null;
		this.stringValue = null;
		if(value != null){
			String[] strs = value.split(",");
			if(strs.length >= 8){
				images = new ImageType[8];
		        for (int i = 0; i < 8; i++) {
		            this.images[i] = new ImageType(strs[i]);
	            }
			}
			this.stringValue = value;
		}
	}

    @Override
    public Class<?> getValueClass() {
        return ImageBorder.class;
    }
}
