/*
 * Builds the handler method name for a widget event and pairs it with the registered path for that
 * event.
 */
package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.registry.EventPathRegistry;

/**
 * 事件处理器工具类
 * 
 */
public class EventHandlerUtil {

	public static final String[] getEventHandlerDescriptor(final String id,
			final String eventName) {
		// Drops the first two characters of the event name, e.g. id "ok" with "onClick" gives
		// "on_ok_Click"; a name shorter than two characters throws.
		final String methodName = new StringBuilder().append("on_").append(id)
				.append("_").append(eventName.substring(2)).toString();
		return new String[] { methodName,
				EventPathRegistry.getEventPath(eventName) };
	}
}
