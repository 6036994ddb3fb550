/*
 * Opens a URL with the program the desktop associates with it.
 */
package com.cyvonia.dna.ui.platform.lib;

import org.eclipse.swt.program.Program;

public class URLOpener {

	/**
	 * 用系统浏览器打开地址
	 */
	public static void openURL(String url) {
		Program.launch(url);
	}
}
