/*
 * Keeps a list of embedded browsers and an index that marks the active one. `open` only appends a
 * new InternalBrowser and makes it active; the widget itself is built by `reconnect`, which calls
 * `createBrowser` and then loads the argument as a URL. So `open` must come before `reconnect` for
 * anything to show. `refresh` reloads the active page and `exit` disposes it and drops it from the
 * list.
 */
package com.cyvonia.dna.ui.platform.http.application;

import com.cyvonia.dna.ui.platform.application.AbstractDNAApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * RCP 应用程序入口
 *
 */
public class HttpBrowserApplication extends AbstractDNAApplication {

	private List<InternalBrowser> browserList = new ArrayList<InternalBrowser>();
	
	private int browserIndex;
	
    /**
     * @param appName 应用名称 
     */
    public HttpBrowserApplication(String appName){
        super(appName);
    }
	/**
	 * 打开新的网络连接,如果客户端需要与多个服务器相连接,那么可用记录下步骤(InternalBrowser)的列表
	 */
	protected void open(String argument) {
		InternalBrowser internalBrowser = new InternalBrowser(platform);
		browserList.add(internalBrowser);
		// The new entry becomes active, so after two calls to `open` the index is 1.
		browserIndex = browserList.size() - 1;
	}

	/**
	 * 重新建立网络连接
	 */
	protected void reconnect(String argument) {
		if (browserList.size() > 0) {
			InternalBrowser internalBrowser = browserList.get(browserIndex);
			// `createBrowser` disposes any earlier widget first, so `reconnect` replaces the page
			// rather than stacking a second browser.
			internalBrowser.createBrowser();
			internalBrowser.setURL(argument);
		}
	}

	/**
	 * 关闭当前浏览器,并在browserList中移除浏览器
	 */
	protected void exit() {
		if (browserList.size() > 0) {
			InternalBrowser internalBrowser = browserList.get(browserIndex);
			internalBrowser.close();
			// 移除关闭后的InternalBrowser,并将browserIndex重置为0
			browserList.remove(browserIndex);
			// The first remaining browser becomes active, not the neighbour of the removed one;
			// once the list is empty, `getActiveBrowser` returns null.
			browserIndex = 0;
		}
	}

	/**
	 * 返回当前浏览器.
	 * 如果当前索引不在browserList范围内,则返回null.
	 * 
	 * @return 返回当前浏览器
	 */
	public InternalBrowser getActiveBrowser() {
		if (browserIndex < 0 || browserIndex >= browserList.size()) {
			return null;
		}
		
		return browserList.get(browserIndex);
	}

	/**
	 * 重新读取正在显示的URL
	 */
	protected void refresh() {
		if (browserList.size() > 0) {
			InternalBrowser internalBrowser = browserList.get(browserIndex);
			internalBrowser.getBrowser().refresh();
		}
	}

	/**
	 * 抽象的方法
	 * 
	 */
	public void processException() {
	}

	/**
	 * 返回标题
	 */
	public String getTitle() {
		return "D&A浏览器";
	}
}
