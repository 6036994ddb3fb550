/*
 * Loads SWT images from classpath resources under /image/ and caches them by name, so each name is
 * loaded once and later calls return the same Image instance.
 */
package com.cyvonia.dna.ui.robot.application;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public final class ResourceFactory {

	private static final ClassLoader loader = ResourceFactory.class
			.getClassLoader();

	private static final Map<String, Image> images = new HashMap<String, Image>();

	public static Image loadImage(String name) {
		Image image = images.get(name);
		if (image == null) {
			image = new Image(null, loadReasource("/image/" + name));
			images.put(name, image);
		}
		return image;
	}

	public static InputStream loadReasource(String path) {
		return loader.getResourceAsStream(path);
	}
}
