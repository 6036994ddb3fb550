/*
 * Record of one visited page: its URL, image and icon paths, visit count and last visit time in
 * milliseconds. A new record starts at one visit, stamped when it is constructed, and callers
 * update the count, date and image path later.
 */
package com.cyvonia.dna.ui.platform.lib;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * 一条访问历史：地址、热点图片、图标、访问次数和最后访问时间
 */
public class HistoryBean {
	private String url;
	private String imagePath;
	private String iconPath;
	private int count;
	private long date;

	public HistoryBean(String url, String imagePath, String iconPath) {
		this.url = url;
		this.imagePath = imagePath;
		this.iconPath = iconPath;
		this.count = 1;
		this.date = System.currentTimeMillis();
	}

	public String getUrl() {
		return url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public Image getIcon() {
		if (iconPath == null || iconPath.length() == 0)
			return null;
		// Each call creates a new SWT Image, which the caller must dispose; createImage(false)
		// gives null instead of a default image when the file cannot be loaded.
		return ImageDescriptor.createFromFile(null, iconPath).createImage(false);
	}
}
