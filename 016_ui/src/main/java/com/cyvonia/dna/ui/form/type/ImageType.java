/*
 * Describes an image by plugin id and path, parsed from "plugin:path" text into a PathType, and
 * turns it into a FileImageDescriptor either at run time through value or as a factory call in
 * generated source.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.util.StringUtils;

public class ImageType extends Type<ImageDescriptor> {
	private PathType path = null;

	public ImageType(String pluginandpath) {
		if (!StringUtils.isEmpty(pluginandpath)) {
			// Only exactly two parts are accepted, so "ui:icons/a.png" sets plugin "ui" and path
			// "icons/a.png", while text with no colon or with a second colon leaves path null.
			String[] infos = pluginandpath.split(":");
			if (infos.length == 2) {
				this.path = new PathType(infos[0], infos[1]);
			}
		}

	}

	@Override
	public String getName() {
		return "ImageDescriptor";
	}

	@Override
	public String toStringSource() {
		if (path == null || path.getPluginId().value() == null
				|| path.getPath().value() == null) {
			return "null";
		}
		return new StringBuilder("FileImageDescriptor.createImageDescriptor(")
				.append(path.getPluginId().toStringSource()).append(",")
				.append(path.getPath().toStringSource()).append(")")
				.toString();
	}

	@Override
	public String toStringValue() {
		if (this.path == null)
			return null;
		return this.path.toStringValue();
	}

	@Override
	public ImageDescriptor value() {
		if (this.path == null || this.path.isEmpty())
			return null;
		// Any Throwable from descriptor creation becomes null, so callers get null for both a
		// missing and an unloadable image.
		try {
			return FileImageDescriptor.createImageDescriptor(
					path.getPluginId().value(), path.getPath().value());
		} catch (Throwable e) {
			return null;
		}

	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, null);
	}

	@Override
    public void valueOf(String value, ImageDescriptor def) {
		this.path.valueOf(value);
	}

    @Override
    public Class<?> getValueClass() {
        return ImageDescriptor.class;
    }
}
