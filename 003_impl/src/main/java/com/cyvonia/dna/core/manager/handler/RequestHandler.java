package com.cyvonia.dna.core.manager.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A page of the service manage console (/sys/&lt;suffix&gt;); the console sets
 * its properties (e.g. "application") before each request.
 */
public abstract class RequestHandler {

	private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	public void setProperty(final String name, final Object value) {
		if (value == null) {
			this.properties.remove(name);
		} else {
			this.properties.put(name, value);
		}
	}

	protected Object getProperty(final String name) {
		return this.properties.get(name);
	}

	public abstract void handle(HttpServletRequest req, HttpServletResponse resp)
			throws Exception;
}
