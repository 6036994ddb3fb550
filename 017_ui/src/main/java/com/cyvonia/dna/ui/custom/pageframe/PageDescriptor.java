/*
 * Mutable holder for a page's name, description and optional banner image, exposed as public
 * fields.
 */
package com.cyvonia.dna.ui.custom.pageframe;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class PageDescriptor {
	public String name;
	public String description;
	public ImageDescriptor banner;

	public PageDescriptor(String name, String description, ImageDescriptor banner) {
		this.name = name;
		this.description = description;
		this.banner = banner;
	}

	/**
	 * Leaves the banner null.
	 */
	public PageDescriptor(String name, String description) {
		this(name, description, null);
	}
}
