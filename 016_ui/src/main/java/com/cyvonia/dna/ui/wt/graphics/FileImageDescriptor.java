/*
 * Loads an image file from a bundle and keeps one descriptor for each bundle, bundle version and
 * path in ImageRegistry, so repeated requests share one instance. Creation is synchronized on the
 * class, so two threads cannot both miss the registry and register twice.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.io.IOException;
import java.net.URL;

/**
 * 插件（bundle）中的图像文件，按插件名、版本与路径登记在ImageRegistry中
 */
public class FileImageDescriptor extends AbstractImageDescriptor {
	private static final long serialVersionUID = 20080722L;

	private transient URL url;

	private String pluginId;

	private String path;

	private FileImageDescriptor(String imageId, URL url, String pluginId, String path) {
		super(imageId, null);
		this.url = url;
		this.pluginId = pluginId;
		this.path = path;
	}

	public static synchronized FileImageDescriptor createImageDescriptor(
			String pluginId, String path) {
		URL url = EngineTools.getResource(pluginId, path);
		if (url == null) {
			return null;
		}
		// The id joins pluginId, bundle version and path with '_', so ("ui", "1.0", "img/a.png")
		// gives "ui_1.0_img/a.png" and a new bundle version gives a new id; a null pluginId
		// becomes "null".
		String imageId = new StringBuilder(String.valueOf(pluginId)).append('_')
				.append(EngineTools.getBundleVersion(pluginId)).append('_')
				.append(path).toString();
		ImageDescriptor registered = ImageRegistry.get(imageId);
		if (registered instanceof FileImageDescriptor) {
			return (FileImageDescriptor) registered;
		}
		FileImageDescriptor image = new FileImageDescriptor(imageId, url, pluginId, path);
		// A read failure is logged and gives null without registering anything, so a later call
		// tries the file again.
		try {
			image.load();
		} catch (IOException e) {
			LogUtil.log(e);
			return null;
		}
		ImageRegistry.put(null, image);
		return image;
	}

	private void load() throws IOException {
		this.setImageData(new ImageData(UIEngineTool.readContent(url)));
	}

	public String getPluginId() {
		return pluginId;
	}

	public String getPath() {
		return path;
	}

	@Override
	public ImageData getImageData() throws IOException {
		// Reloads when the data was never loaded or was dropped by serialization, and also on
		// every call in development mode, so each call then reads the current file.
		if (imageData == null || JWTProperty.DEVOLOPE_MODE) {
			load();
		}
		return imageData;
	}

	/**
	 * Does not remove the shared registry entry, unlike the base class.
	 */
	@Override
	public void dispose() {
		// 插件中的图像为共享资源，不随使用者释放
	}
}
