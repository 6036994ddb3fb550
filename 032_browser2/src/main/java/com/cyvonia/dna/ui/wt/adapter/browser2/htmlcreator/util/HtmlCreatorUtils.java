/*
 * Builds file image descriptors for a widget's icons under the current theme. Each image path
 * joins the theme base path (with any trailing slash removed), the widget name, the appearance
 * string, an images folder and the image name. Each descriptor is created against the theme's
 * bundle name.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.CssDescriptor;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.EntryInfoUtil;

public class HtmlCreatorUtils {
	/**
	 * 创建控件需要的图标图片集
	 * 
	 * @param widgetName
	 *            控件目录
	 * @param appearanceString
	 *            控件样式
	 * @param imgNames
	 *            图片名称
	 * @return 收集满足样式的图标图片集
	 */
	public static FileImageDescriptor[] getWidgetImageDescriptors(final String widgetName, final String appearanceString, final String[] imgNames) {
		// The theme name is looked up before the empty check. An empty imgNames returns null
		// rather than an empty array, so callers must handle null.
		String newTheme = EntryInfoUtil.getThemeName(null);
		if (imgNames.length == 0) {
			return null;
		}
		FileImageDescriptor[] fileImageDescriptors = new FileImageDescriptor[imgNames.length];
		String themeBundleName = CssDescriptor.getThemeBundleName(newTheme);
		for (int i = 0; i < imgNames.length; i++) {
			String imgName = imgNames[i];
			// Example: with base path themes/blue/, widget button, appearance default and image
			// a.png, the path becomes themes/blue/button/default/images/a.png. The base path is
			// recomputed for each image.
			String imgPath = HtmlCreatorUtils.getImagePath(HtmlCreatorUtils.getThemeBasePath(newTheme), widgetName, imgName, appearanceString);
			fileImageDescriptors[i] = FileImageDescriptor.createImageDescriptor(themeBundleName, imgPath);
		}
		return fileImageDescriptors;
	}

	/**
	 * 取得图片路径
	 * 
	 * @param imageBasePath
	 * @param widgetName
	 * @param imageName
	 * @param factor
	 * @return
	 */
	private static String getImagePath(final String imageBasePath, final String widgetName, final String imageName, final String factor) {
		String suffix = "images";
		StringBuilder imagePath = new StringBuilder();
		imagePath.append(imageBasePath);
		imagePath.append("/");
		imagePath.append(widgetName);
		imagePath.append("/");
		imagePath.append(factor);
		imagePath.append("/");
		imagePath.append(suffix);
		imagePath.append("/");
		imagePath.append(imageName);
		return imagePath.toString();
	}

	/**
	 * 取主题路径
	 * 
	 * @param theme
	 * @return
	 */
	private static String getThemeBasePath(final String theme) {
		String imageBasePath = CssDescriptor.getThemeBasePath(theme);
		// Only one trailing slash is removed; this keeps the separator appended in getImagePath
		// from doubling.
		if (imageBasePath.endsWith("/"))
			imageBasePath = imageBasePath.substring(0, imageBasePath.length() - 1);
		return imageBasePath;
	}
}
