package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.engine.internal.EngineTools;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.eclipse.equinox.jsp.jasper.JspServlet;
import org.osgi.framework.Bundle;
import org.osgi.service.http.HttpService;

public class WebAppFactory extends NamedFactory {

	@Override
	protected NamedFactoryElement parseElement(SXElement element,
			BundleToken token) throws Throwable {
		HttpService httpService = Activator.getHttpService();
		String path = element.getAttribute("webroot");
		String alias = "/" + element.getAttribute("alias");
		if (path == null) {
			path = "web";
		}
		WebHttpContext context = new WebHttpContext(httpService.createDefaultHttpContext(), token, path);
		httpService.registerServlet(alias + "/*.jsp", new ServletWrapper(EngineTools.getBundle(token.getName()), alias), null, context);
		httpService.registerResources(alias, "", context);
		return null;
	}

	@Override
	protected Object doNewElement(Context context,
			NamedFactoryElement faceElement, Object... parameters) {
		return null;
	}

	/**
	 * Servlet that forwards every request to a JSP servlet, which is created
	 * lazily on the first request.
	 */
	private static class ServletWrapper implements Servlet {

		private Servlet delegate; // The wrapped servlet
		private ServletConfig config; // The servlet configuration
		private Bundle bundle;
		private String alias;

		public ServletWrapper(Bundle bundle, String alias) {
			this.bundle = bundle;
			this.alias = alias;
		}

		@Override
		public void init(ServletConfig config) throws ServletException {
			// Store the config and lazily create the delegate
			this.config = config;
		}

		@Override
		public ServletConfig getServletConfig() {
			// Return the stored config
			return config;
		}

		@Override
		public void service(ServletRequest request, ServletResponse response)
				throws ServletException, IOException {
			// Initialize the delegate on demand
			initializeDelegate();

			// Call the delegate of the actual request
			delegate.service(request, response);
		}

		@Override
		public String getServletInfo() {
			return "";
		}

		@Override
		public void destroy() {
			// Destroy the delegate
			destroyDelegate();
		}

		/**
		 * Inits the delegate on demand. The delegate will only be initialized if
		 * this method is called (in this case from the service method)
		 * @throws ServletException Delegate init failed
		 */
		private synchronized void initializeDelegate() throws ServletException {
			// First call to this method will create the delegate
			if(delegate == null) {

				// The delegate is initialized with this class's loader as the
				// thread context class loader.
				Thread.currentThread().setContextClassLoader( getClass().getClassLoader() );

				// Create, store and init new delegate now
                Servlet newDelegate = new JspServlet(this.bundle, null, alias);
				newDelegate.init(config);

				delegate = newDelegate;
			}
		}

		/**
		 * Destroy th delegate and sets it to null to allow recreation by
		 * calling the initializeDelegate method.
		 */
		private synchronized void destroyDelegate() {
			if( delegate != null ) {
				Servlet doomedDelegate = delegate;
				delegate = null;
				doomedDelegate.destroy();
			}
		}
	}
}
