/*
 * Shows an HTML string in a Browser inside a scrolled panel. Each layout call disposes any earlier
 * browser and creates a new one with the init handler from richpanel_handler.js. It then sizes the
 * browser from the page configuration and sends that configuration's JSON, with the display DPI
 * added, as client data.
 */
package com.cyvonia.dna.ui.custom;

import com.cyvonia.dna.ui.wt.graphics.PageConfigure;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Browser;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ScrolledPanel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于按页面配置显示HTML内容的面板。
 */
public class RichPanel extends ScrolledPanel {

	protected static JsFileDescriptor jsFile;

	static {
		jsFile = JsFileDescriptor.getDescriptor("com.cyvonia.dna.ui.custom",
				"/js/richpanel_handler.js");
	}

	private Browser browser;

	public RichPanel(Composite parent) {
		super(parent, 768);
	}

	/**
	 * 设置要显示的HTML内容。
	 * @param configure 布局配置内容
	 * @param html 所在要显示的HTML内容
	 */
	public void layout(PageConfigure configure, String html) {
		Composite content = getComposite();
		// Removing the layout keeps the explicit size set on the browser in setBrowserBounds.
		content.setLayout(null);
		if (browser != null && !browser.isDisposed())
			browser.dispose();
		// 初始化
		browser = new Browser(content);
		browser.addClientEventHandler("init", jsFile, "handleBrowserInit");
		browser.setHTML(html);
		setBrowserBounds(configure);
		if (configure != null) {
			JSONObject obj = configure.getJSONObject();
			try {
				obj.put("xDPI", this.getDisplay().getDPI().x);
				obj.put("yDPI", this.getDisplay().getDPI().y);
			} catch (JSONException e) {	}
			browser.setClientData(obj);
		}
	}

	private void setBrowserBounds(PageConfigure configure) {
		if (browser == null || configure == null) return;

		int xDPI = this.getDisplay().getDPI().x;
		int yDPI = this.getDisplay().getDPI().y;
		// 毫米换算为像素
		int width = (int) Math.floor(configure.getPageWidth() * xDPI / diversion);
		int height = (int) Math.floor(configure.getPageHeight() * yDPI / diversion);
		browser.setSize(width, height);
		setLocation(0, 0);
	}

	private static final float diversion = 25.4F;
}
