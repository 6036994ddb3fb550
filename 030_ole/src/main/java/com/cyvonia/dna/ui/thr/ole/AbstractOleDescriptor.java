/*
 * Holds the state every descriptor shares: the identity fields progId, clsId, oleId and version,
 * which subclasses fill in directly. It also holds three maps created empty in the constructor:
 * parameters, scripts keyed by name, and event handlers keyed by event name. Only getContent is
 * left to subclasses. The maps are handed out as the live objects, so changes made through
 * getParams or getEventHandlers alter the descriptor itself.
 */
package com.cyvonia.dna.ui.thr.ole;

import java.util.HashMap;
import java.util.Map;

/**
 * 本类已经实现了一些getContent()之外部分代码，客户只需要实现此接口即可
 * 实现一个OleDescription，只需要继承此类，然后实现getContent方法即可。
 */
abstract class AbstractOleDescriptor implements OleDescriptor {
    protected String progId;
    protected String clsId;
    protected String oleId;
    protected String version;
    private Map<String, Object> params;
    /**
     * Default returned by getEventHandlerName until setEventHandlerName replaces it.
     */
    private String eventHandlerName = "onAction";
    private OleHtmlRender ffRender;
    private Map<String, String> scripts;
    private Map<String, String> eventHandlers;

    public Map<String, Object> getParams() {
        return params;
    }

    public String getEventHandlerName() {
        return eventHandlerName;
    }

    public void setEventHandlerName(final String eventHandlerName) {
        this.eventHandlerName = eventHandlerName;
    }

    protected AbstractOleDescriptor() {
        params = new HashMap<String, Object>();
        scripts = new HashMap<String, String>();
        eventHandlers = new HashMap<String, String>();
    }

    public String getId() {
        return oleId;
    }

    public String getProgId() {
        return progId;
    }

    public String getClsId() {
        return clsId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 在HTML中，添加JavaScript等上下文信息
     * 
     * @return 所有已添加脚本拼接后的内容
     */
    public String getScripts() {
        // Joins every stored script with no separator. The pieces come in HashMap iteration order,
        // not the order addScript was called, and an empty map yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (String key : scripts.keySet()) {
            sb.append(scripts.get(key));
        }
        return sb.toString();
    }

    public void addScript(final String name, final String script) {
        // A second script under the same name replaces the first.
        scripts.put(name, script);
    }

    public void removeScript(final String name) {
        scripts.remove(name);
    }

    public Map<String, String> getEventHandlers() {
        return eventHandlers;
    }

    public void addEvenHandler(final String eventName, final String handler) {
        eventHandlers.put(eventName, handler);
    }

    public void removeEventHandler(final String eventName) {
        eventHandlers.remove(eventName);
    }

    public void setOleHtmlRender(final OleHtmlRender render) {
        this.ffRender = render;
    }

    public OleHtmlRender getOleHtmlRender() {
        return ffRender;
    }

}
