/*
 * Lists the client files an OleFrame needs. The static block turns each file name into a
 * TextFileDescriptor from this plugin, with CSS under /res/jwt4/css/ and scripts under
 * /res/jwt4/js/. The getters return those prebuilt arrays.
 */
package com.cyvonia.dna.ui.thr.ole.adapter.browser2;

import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ControlResourceProvider;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

public class OleFrameResourceProvider implements ControlResourceProvider{

	private static final String PLUGIN_ID="com.cyvonia.dna.ui.thr.ole";
	
	private static final String[] WIDGET_CSS_FILENAMES = { "OleFrame.css" };
  private static final String[] WIDGET_JS_FILENAMES = { "OleFrame.js" };
  private static final String[] ADAPTER_JS_FILENAMES = { "OleFrameAdapter.js", "OleFrameWrapper.js" };
  private static final TextFileDescriptor[] WIDGET_CSS_FILES;
  private static final TextFileDescriptor[] WIDGET_JS_FILES;
  private static final TextFileDescriptor[] ADAPTER_JS_FILES;

  static{
  	// Each array has one descriptor per name, in the same order; e.g. OleFrameAdapter.js maps to
  	// /res/jwt4/js/OleFrameAdapter.js and comes before OleFrameWrapper.js.
  	WIDGET_CSS_FILES = new TextFileDescriptor[WIDGET_CSS_FILENAMES.length];
    for (int i = 0; i < WIDGET_CSS_FILENAMES.length; i++) {
      WIDGET_CSS_FILES[i] = TextFileDescriptor.getDescriptor(PLUGIN_ID, "/res/jwt4/css/" + WIDGET_CSS_FILENAMES[i]);
    }

    WIDGET_JS_FILES = new TextFileDescriptor[WIDGET_JS_FILENAMES.length];
    for (int i = 0; i < WIDGET_JS_FILENAMES.length; i++) {
      WIDGET_JS_FILES[i] = TextFileDescriptor.getDescriptor(PLUGIN_ID, "/res/jwt4/js/" + WIDGET_JS_FILENAMES[i]);
    }

    ADAPTER_JS_FILES = new TextFileDescriptor[ADAPTER_JS_FILENAMES.length];
    for (int i = 0; i < ADAPTER_JS_FILENAMES.length; i++) {
      ADAPTER_JS_FILES[i] = TextFileDescriptor.getDescriptor(PLUGIN_ID, "/res/jwt4/js/" + ADAPTER_JS_FILENAMES[i]);
    }
  }
	public TextFileDescriptor[] getAdapterJSFiles() {
		// The shared static array itself is returned, so writing into it changes what every caller
		// receives.
		return ADAPTER_JS_FILES;
	}

	/**
	 * The theme is ignored; every theme gets the same stylesheet.
	 */
	public TextFileDescriptor[] getWidgetCSSFiles(String theme) {	
		return WIDGET_CSS_FILES;
	}

	public TextFileDescriptor[] getWidgetJSFiles() {
		return WIDGET_JS_FILES;
	}

	public ImageDescriptor getImageDescriptor(String imageFileName, String theme) {
		// Images are looked up in the css folder, and the theme argument is not used.
		return FileImageDescriptor.createImageDescriptor(PLUGIN_ID, "/res/jwt4/css/" + imageFileName);
	}

	public TextFileDescriptor[] getEngineJSFiles() {
		return null;
	}

	public int getOrder() {
		return -1023;
	}

}
