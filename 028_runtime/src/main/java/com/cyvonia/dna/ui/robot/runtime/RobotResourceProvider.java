/*
 * Supplies the robot runtime's client resources to the browser adapter. It offers ten widget
 * scripts from /js/, looked up once when the class loads, and a single CssDescriptor stylesheet
 * used for every theme. Images are looked up under /css/. The adapter and engine script lists are
 * empty, and getOrder returns the fixed value -1022.
 */
package com.cyvonia.dna.ui.robot.runtime;

import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ControlResourceProvider;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

public class RobotResourceProvider implements ControlResourceProvider {
	public static final String PLUGIN_ID = "com.cyvonia.dna.ui.robot.runtime";

	/**
	 * Position in this list decides the position of each descriptor in WIDGET_JS_FILES.
	 */
	private static final String[] WIDGET_JS_FILENAMES = new String[] {
			"robot_4.js",
			"robot_finder.js",
			"robot_props.js",
			"robot_window.js",
			"robot_iteration.js",
			"robot_text.js",
			"robot_tab.js",
			"robot_button.js",
			"robot_grid.js",
			"robot_sash.js"
			};

	private static final TextFileDescriptor[] WIDGET_JS_FILES = new TextFileDescriptor[WIDGET_JS_FILENAMES.length];

	static {
		for (int i = 0; i < WIDGET_JS_FILENAMES.length; i++) {
			WIDGET_JS_FILES[i] = TextFileDescriptor.getDescriptor(PLUGIN_ID,
					"/js/" + WIDGET_JS_FILENAMES[i]);
		}
	}

	/**
	 * One shared stylesheet instance; the theme argument of getWidgetCSSFiles is ignored.
	 */
	private static final TextFileDescriptor[] CSS_FILES = new TextFileDescriptor[] { new CssDescriptor() };

	@Override
	public TextFileDescriptor[] getAdapterJSFiles() {
		// Returns a new empty array on each call.
		return new TextFileDescriptor[0];
	}

	@Override
	public TextFileDescriptor[] getWidgetCSSFiles(String theme) {
		return CSS_FILES;
	}

	@Override
	public TextFileDescriptor[] getWidgetJSFiles() {
		return WIDGET_JS_FILES;
	}

	@Override
	public ImageDescriptor getImageDescriptor(String path, String theme) {
		// Paths are relative to /css/, e.g. "images/a.png" resolves to "/css/images/a.png".
		return FileImageDescriptor.createImageDescriptor(PLUGIN_ID, "/css/"
				+ path);
	}

	@Override
	public TextFileDescriptor[] getEngineJSFiles() {
		return new TextFileDescriptor[0];
	}

	@Override
	public int getOrder() {
		return -1022;
	}
}
