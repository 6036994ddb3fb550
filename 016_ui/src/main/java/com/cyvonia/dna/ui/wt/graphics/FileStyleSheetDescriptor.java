/*
 * Builds a style sheet from a file in a bundle. build parses the file into style definitions and
 * records the file's modification time as buildVersion, which callers can compare with
 * getSourceVersion to see whether the file changed. Image references in the sheet are resolved
 * through FileImageDescriptor against the sheet's folder.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.internal.util.StyleSheetParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 插件中的样式表文件；样式中的图像路径相对于样式表所在目录
 */
public class FileStyleSheetDescriptor implements StyleSheetDescriptor {

	private final String name;

	private final String title;

	private final String path;

	private final String bundleName;

	/**
	 * Stays -1 until the first build succeeds.
	 */
	private long buildVersion = -1;

	private List<CssStylesDefine> cssStylesDefineList;

	public FileStyleSheetDescriptor(String name, String title, String path, String bundleName) {
		this.name = name;
		this.title = title;
		this.path = path;
		this.bundleName = bundleName;
	}

	public String getId() {
		return name;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public long getBuildVersion() {
		return buildVersion;
	}

	/**
	 * 样式表文件的修改时间，文件不存在时为-1
	 */
	public long getSourceVersion() throws Exception {
		URL url = EngineTools.getResource(bundleName, path);
		if (url == null) {
			return -1;
		}
		URLConnection connection = url.openConnection();
		try {
			return connection.getLastModified();
		} finally {
			// Closing the input stream in finally releases what the connection opened while
			// reading the modification time.
			connection.getInputStream().close();
		}
	}

	public List<CssStylesDefine> getCssStylesDefineList() {
		return cssStylesDefineList;
	}

	public synchronized void build() throws Exception {
		URL url = EngineTools.getResource(bundleName, path);
		if (url == null) {
			throw new IllegalArgumentException("样式表[" + bundleName + ":" + path + "]不存在");
		}
		// The version is read before parsing, so an edit made during parsing later shows as newer
		// than buildVersion.
		long version = this.getSourceVersion();
		int index = path.lastIndexOf('/');
		// "css/main.css" gives the folder "css/", so an image "a.png" in that sheet resolves to
		// "css/a.png"; a path with no slash gives "".
		final String folder = index < 0 ? "" : path.substring(0, index + 1);
		StyleSheetParser parser = new StyleSheetParser(new ImageDescriptorBuilder() {
			public ImageDescriptor createImageDescriptor(String image) {
				return FileImageDescriptor.createImageDescriptor(bundleName, folder + image);
			}
		});
		InputStream is = url.openStream();
		try {
			this.cssStylesDefineList = parser.parserStyleSheetData(is);
		} finally {
			is.close();
		}
		// Set only after parsing succeeds, so a failed build keeps the previous list and version.
		this.buildVersion = version;
	}
}
