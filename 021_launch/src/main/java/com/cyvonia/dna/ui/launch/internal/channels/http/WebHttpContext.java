/*
 * Wraps an OSGi HttpContext for one published bundle. MIME types and security checks go to the
 * wrapped context, while resources are looked up in the given bundle under a path prefix. Any name
 * ending in dna.tld is instead served from tld/dna.tld in the bundle returned by
 * Activator.getBundel().
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.core.spi.publish.BundleToken;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.http.HttpContext;

public class WebHttpContext implements HttpContext{
	private HttpContext delegate;
	private BundleToken bundle;
    private String path;

    private final String DNA_TLD = "dna.tld";
    private final String DNA_TLD_PATH = "tld/dna.tld";

    public WebHttpContext(HttpContext context, BundleToken bundle, String path) {
    	this.delegate = context;
		this.bundle = bundle;
		this.path = path;
	}

	@Override
	public String getMimeType(String name) {
		return this.delegate.getMimeType(name);
	}

	@Override
	public URL getResource(String name) {
		if (name.endsWith(DNA_TLD)) {
			return Activator.getBundel().getResource(DNA_TLD_PATH);
		}
		// The prefix and name are joined with no separator, e.g. path "web" and name "/index.jsp"
		// give "web/index.jsp".
		return this.bundle.findResource(path + name);
	}

	@Override
	public boolean handleSecurity(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		return this.delegate.handleSecurity(request, response);
	}
}
