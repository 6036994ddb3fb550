/*
 * Serves the robot stylesheet as one text resource: getContent reads each registered file from the
 * plugin's /css/ folder, in registration order, and joins them. Each "(images/name)" reference is
 * rewritten to that image's resolved URI. Construction runs init, which empties the list and
 * registers robot.css, so the list always starts with that file.
 */
package com.cyvonia.dna.ui.robot.runtime;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssDescriptor extends TextFileDescriptor {

	public CssDescriptor() {
		super(null, null, null);
		this.init();
	}

	/**
	 * Captures the file name between "(images/" and the first closing parenthesis, e.g.
	 * "(images/a.png)" captures "a.png".
	 */
	protected static final Pattern imagePattern = Pattern
			.compile("(?:\\(images/(.+?)\\))");

	protected List<String> cssFiles = new ArrayList<String>();

	protected void init() {
		this.cssFiles.clear();
		this.registerCss("robot.css");
	}

	protected void registerCss(String css) {
		this.cssFiles.add(css);
	}

	/**
	 * An image that cannot be found is logged and yields an empty string, so its reference in the
	 * stylesheet becomes "()".
	 */
	public String getImageURL(String dir, String img) {
		ImageDescriptor image = FileImageDescriptor.createImageDescriptor(
				RobotResourceProvider.PLUGIN_ID, dir + img);
		if (image == null) {
			LogUtil.log("找不到图片文件：" + RobotResourceProvider.PLUGIN_ID + ":" + dir
					+ img);
			return "";
		}
		return image.getDNAURI();
	}

	private String getAdjustedCssContent(String file) {
		TextFileDescriptor res = TextFileDescriptor.getDescriptor(
				RobotResourceProvider.PLUGIN_ID, file);
		// A missing stylesheet adds nothing to the combined content.
		if (res == null) {
			return "";
		}
		String cssContent = res.getContent();
		Matcher matcher = imagePattern.matcher(cssContent);
		StringBuffer sb = new StringBuffer();
		String dir = null;
		// Images are resolved next to the stylesheet, e.g. "/css/robot.css" gives dir
		// "/css/images/", so "a.png" becomes "/css/images/a.png".
		int index = file.lastIndexOf('/');
		if (index != -1) {
			dir = file.substring(0, index) + "/images/";
		} else {
			dir = "images/";
		}

		while (matcher.find()) {
			// Each match is replaced by the resolved URI wrapped in parentheses again.
			matcher.appendReplacement(sb, "(" + getImageURL(dir, matcher.group(1)) + ")");
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	@Override
	public String getContent() {
		StringBuffer sb = new StringBuffer();
		for (String file : this.cssFiles) {
			sb.append(getAdjustedCssContent("/css/" + file));
		}
		return sb.toString();
	}

}
