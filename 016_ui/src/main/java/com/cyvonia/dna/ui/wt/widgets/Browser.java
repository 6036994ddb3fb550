/*
 * Exposes a BrowserElement as a control. The URL, HTML source, a temporary HTML area, a handler
 * name and JavaScript calls are all passed straight to the element, and action and reload
 * listeners are registered on it by listener type.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.BrowserActionListener;
import com.cyvonia.dna.ui.wt.events.ReloadListener;
import com.cyvonia.dna.ui.wt.internal.elements.BrowserElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONObject;

public class Browser extends Control {

    /**
     * Cached from getUIElement once the Control constructor has returned; every method below
     * delegates through it.
     */
    private BrowserElement be = (BrowserElement) this.getUIElement();

    public Browser(Composite parent) {
        this(parent, 0);
    }

    public Browser(Composite parent, int style) {
        super(parent, checkStyle(style));
    }

    static int checkStyle(final int style) {
        return checkBits(style, 0, 0, 0, 0, 0, 0);
    }

    @Override
    protected WidgetElement createUIElement(int style) {
        return new BrowserElement(style);
    }

    public String getURL() {
        return this.be.getURL();
    }

    public void setURL(String url) {
        this.be.setURL(url);
    }

    /**
     * 设置当前HTML源码，并在当前标签内显示
     *
     * @param html HTML源码
     */
    @Deprecated
    public void setHTML(String html) {
        this.be.setHTML(html);
    }

    /**
     * 获取当前浏览器内的HTML源码
     *
     * @return 源码
     */
    @Deprecated
    public String getHTML() {
        return this.be.getHTML();
    }

    /**
     * 应用指定HTML至临时区域内
     *
     * @param tempHtml 临时HTML源码
     */
    public void applyHTML(String tempHtml) {
        // Goes to the element's temporary HTML slot through setTempHtml, not to the HTML that
        // setHTML and getHTML use.
        this.be.setTempHtml(tempHtml);
    }

    public void setHandlerName(String handlerName) {
        // Stores the name on the element without checking it.
        this.be.setHandlerName(handlerName);
    }

    /**
     * 添加浏览器动作事件监听器
     *
     * @param l 监听器
     */
    public void addActionListener(BrowserActionListener l) {
        this.be.addListener(BrowserActionListener.class, l);
    }

    public void removeActionListener(BrowserActionListener l) {
        this.be.removeListener(BrowserActionListener.class, l);
    }

    /**
     * 监听页面刷新事件
     *
     * @param l 监听器
     */
    public void addReloadListener(ReloadListener l) {
        this.be.addListener(ReloadListener.class, l);
    }

    public void removeReloadListener(ReloadListener l) {
        this.be.removeListener(ReloadListener.class, l);
    }

    /**
     * 调用浏览器端的javascript方法
     *
     * @param methodName 方法名
     * @param arguments 参数
     */
    public void invoke(String methodName, JSONObject arguments) {
        // Passes the method name and JSON arguments as they are to the element's invoke.
        this.be.invoke(methodName, arguments);
    }

}
