package com.cyvonia.dna.core.manager.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of the service manage console by the suffix after /sys.
 */
public final class RequestHandlerRegister {

	private static final Map<String, RequestHandler> handlers = new ConcurrentHashMap<String, RequestHandler>();

	private RequestHandlerRegister() {
	}

	/**
	 * Registers the handler for the suffix (e.g. "/status"); a later one
	 * replaces it.
	 */
	public static void register(final String suffix, final RequestHandler handler) {
		handlers.put(suffix, handler);
	}

	public static void unregister(final String suffix) {
		handlers.remove(suffix);
	}

	/**
	 * The handler of the suffix, null if none.
	 */
	public static RequestHandler get(final String suffix) {
		return handlers.get(suffix);
	}
}
