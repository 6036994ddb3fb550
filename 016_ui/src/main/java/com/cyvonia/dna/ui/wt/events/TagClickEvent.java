/*
 * Event for a clicked tag that holds the tag's name and attribute map; both stay null until their
 * setters are called after construction.
 */
package com.cyvonia.dna.ui.wt.events;

import java.util.EventObject;
import java.util.Map;

/**
 * 页面中标签被点击的事件：标签名与标签属性
 */
public class TagClickEvent extends EventObject {
	static final long serialVersionUID = 20080508L;

	private String tagName;

	private Map<String, String> attrs;

	public TagClickEvent(Object source) {
		super(source);
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Map<String, String> getAttrs() {
		return attrs;
	}

	public void setAttrs(Map<String, String> attrs) {
		this.attrs = attrs;
	}
}
