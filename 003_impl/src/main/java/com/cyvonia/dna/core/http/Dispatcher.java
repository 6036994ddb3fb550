/*
 * Routes requests to the servlets bundles register under aliases and serves resources through
 * servlets it wraps around an HttpContext. registerServlet validates the alias and initializes the
 * servlet with a config that reads the dispatcher's current servlet context. dispatch then walks
 * from the full request path up toward the root to find a servlet, and unregister removes a
 * servlet and destroys it. The map is concurrent so requests read it without locking, while
 * registration holds the map's monitor so the check, init and put of one alias are not interleaved
 * with another registration.
 */
package com.cyvonia.dna.core.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.http.HttpContext;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;

/**
 * Hands each request to the servlet registered under the longest alias that
 * its path starts with (at a '/'); the servlet sees the alias as its servlet
 * path and the rest as its path info. It is the OSGi HTTP service of the
 * core: bundles register their servlets and resources here.
 */
public class Dispatcher implements HttpService {

	private final Map<String, Servlet> servlets = new ConcurrentHashMap<String, Servlet>();

	/**
	 * Volatile so request threads see the context the server sets; it stays null until then.
	 */
	private volatile ServletContext servletContext;

	/**
	 * The context of the servlets: the web application's, set by the server.
	 */
	public void setServletContext(final ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public void dispatch(final HttpServletRequest req,
			final HttpServletResponse res) throws ServletException, IOException {
		// The container's split into servlet path and path info follows its own mapping, so the
		// full path is rebuilt before aliases are matched.
		final String path = req.getServletPath()
				+ (req.getPathInfo() == null ? "" : req.getPathInfo());
		// For example "/a/b/c" tries "/a/b/c", then "/a/b", then "/a", then "/"; an empty path
		// starts at "/".
		for (String alias = path.length() == 0 ? "/" : path;;) {
			final Servlet servlet = this.servlets.get(alias);
			if (servlet != null) {
				// A servlet at "/" gets an empty servlet path. Alias "/a" for "/a/b/c" gives
				// servlet path "/a" and path info "/b/c", and an exact match gives null path info.
				final String servletPath = alias.equals("/") ? "" : alias;
				final String pathInfo = path.length() > servletPath.length() ? path
						.substring(servletPath.length()) : null;
				servlet.service(new HttpServletRequestWrapper(req) {
					@Override
					public String getServletPath() {
						// Once the servlet forwards the request, the server's paths describe the
						// new target, so they are passed through unchanged.
						return this.forwarded() ? super.getServletPath() : servletPath;
					}

					@Override
					public String getPathInfo() {
						return this.forwarded() ? super.getPathInfo() : pathInfo;
					}

					// forwarded by the servlet to another path: the server's paths
					private boolean forwarded() {
						final String info = super.getPathInfo();
						// A forward is recognised when the wrapped request's current path no
						// longer equals the path that was dispatched.
						return !path.equals(super.getServletPath()
								+ (info == null ? "" : info));
					}
				}, res);
				return;
			}
			if (alias.equals("/")) {
				break;
			}
			final int slash = alias.lastIndexOf('/');
			// A slash at index 0 or no slash at all falls back to the root alias.
			alias = slash <= 0 ? "/" : alias.substring(0, slash);
		}
		res.sendError(HttpServletResponse.SC_NOT_FOUND, path);
	}

	public void registerServlet(final String alias, final Servlet servlet,
			@SuppressWarnings("rawtypes") final Dictionary initparams,
			final HttpContext context) throws ServletException,
			NamespaceException {
		// An alias must start with "/" and, apart from "/" itself, must not end with one; "/a/" is
		// rejected, which matches the trimmed aliases dispatch looks up.
		if (alias == null || !alias.startsWith("/")
				|| (alias.length() > 1 && alias.endsWith("/"))) {
			throw new IllegalArgumentException("alias " + alias);
		}
		// The servlet is initialized before it is put in the map, so no request reaches it
		// uninitialized; if init throws, nothing is registered.
		synchronized (this.servlets) {
			if (this.servlets.containsKey(alias)) {
				throw new NamespaceException(alias + " is registered already");
			}
			servlet.init(new ServletConfig() {
				public String getServletName() {
					return alias;
				}

				public ServletContext getServletContext() {
					// Read on each call, so the servlet sees a context set after registration.
					return Dispatcher.this.servletContext;
				}

				public String getInitParameter(final String name) {
					final Object value = initparams == null ? null
							: initparams.get(name);
					return value == null ? null : value.toString();
				}

				@SuppressWarnings("unchecked")
				public Enumeration<String> getInitParameterNames() {
					return initparams == null ? Collections
							.<String> emptyEnumeration() : initparams.keys();
				}
			});
			this.servlets.put(alias, servlet);
		}
	}

	/**
	 * Serves the resources that the context gives under the name, the path
	 * after the alias appended.
	 */
	public void registerResources(final String alias, final String name,
			final HttpContext context) throws NamespaceException {
		try {
			this.registerServlet(alias, new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void doGet(final HttpServletRequest req,
						final HttpServletResponse res) throws IOException {
					// When no context was given, a default one is created on each request.
					final HttpContext c = context == null ? Dispatcher.this
							.createDefaultHttpContext() : context;
					// On false, the context has already answered the response.
					if (!c.handleSecurity(req, res)) {
						return;
					}
					// With name "/www", alias "/static" and request "/static/x.css", the path info
					// is "/x.css", so "/www/x.css" is looked up.
					final String path = name
							+ (req.getPathInfo() == null ? "" : req
									.getPathInfo());
					final URL url = c.getResource(path);
					if (url == null) {
						res.sendError(HttpServletResponse.SC_NOT_FOUND, path);
						return;
					}
					final String type = c.getMimeType(path);
					// The context's MIME type comes first, then the web application's, else none.
					res.setContentType(type != null ? type
							: Dispatcher.this.servletContext == null ? null
									: Dispatcher.this.servletContext
											.getMimeType(path));
					final InputStream in = url.openStream();
					try {
						final OutputStream out = res.getOutputStream();
						in.transferTo(out);
					} finally {
						in.close();
					}
				}
			}, new Hashtable<String, String>(), context);
		} catch (final ServletException e) {
			// registerResources declares only NamespaceException, so a ServletException is
			// wrapped.
			throw new IllegalStateException(e);
		}
	}

	public void unregister(final String alias) {
		// Removing before destroy stops new requests from being routed to a servlet being torn
		// down.
		final Servlet servlet = this.servlets.remove(alias);
		if (servlet == null) {
			throw new IllegalArgumentException(alias + " is not registered");
		}
		servlet.destroy();
	}

	/**
	 * Allows every request; gives the resources of the core's class loader.
	 */
	public HttpContext createDefaultHttpContext() {
		return new HttpContext() {
			public boolean handleSecurity(final HttpServletRequest request,
					final HttpServletResponse response) {
				return true;
			}

			public URL getResource(final String name) {
				// ClassLoader.getResource takes names without a leading slash, so one is stripped.
				return Dispatcher.class.getClassLoader().getResource(
						name.startsWith("/") ? name.substring(1) : name);
			}

			public String getMimeType(final String name) {
				return null;
			}
		};
	}
}
