/*
 * Pairs a UI element with an event type for the client to fire on it; getEid asks the element each
 * time, so it needs a non-null element.
 */
package com.cyvonia.dna.ui.engine;

/**
 * 触发客户端事件的指令：在客户端对界面元素触发某类型的事件
 */
public class ClientEventDirective {

	private final UIElement element;

	private final String eventType;

	public ClientEventDirective(UIElement element, String eventType) {
		this.element = element;
		this.eventType = eventType;
	}

	public UIElement getElement() {
		return element;
	}

	public String getEid() {
		return element.getEid();
	}

	public String getEventType() {
		return eventType;
	}
}
