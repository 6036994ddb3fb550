/*
 * Drives the browser client descriptor through an HttpChannel built on proxy request and response
 * objects, so each test can read the status, the headers and the text written. Error handling is
 * checked for ServerException codes and for a plain exception, including the reload page sent for
 * one code unless the request's serviceId is synchronize. The default service's answer to an
 * unsupported user agent is checked against downloads parsed from browser elements, one of them
 * marked not visible.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannel;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.browser.BrowserDownloadConfiger;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The browser client over HTTP: the answer to a failed request, and the page
 * that turns away a browser the client does not support.
 */
class BrowserClientTest {

	private final Map<String, String> parameters = new HashMap<String, String>();

	private final Map<String, Object> response = new HashMap<String, Object>();

	private final StringWriter out = new StringWriter();

	private HttpChannel channel;

	@BeforeEach
	void openChannel() throws Throwable {
		BrowserTestSession.publishBundles();
		final PrintWriter writer = new PrintWriter(out, true);
		// The request proxy answers only getParameter, from the parameters map; every other call
		// returns null, so a method with a primitive result would throw NullPointerException.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0]) : null);
		// The response proxy records setStatus under "status" and each setHeader under its header
		// name, and hands out the shared writer so all output lands in out.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getWriter":
						return writer;
					case "setStatus":
						response.put("status", args[0]);
						return null;
					case "setHeader":
						response.put((String) args[0], args[1]);
						return null;
					default:
						return null;
					}
				});
		channel = new HttpChannel(request, resp);
	}

	@Test
	void failedRequestsAnswerWithTheirCode() throws Throwable {
		BrowserTestSession.descriptor.processExcpetion(channel, new ServerException(560));
		assertEquals(560, response.get("status"));
		// The same code is also expected as text in the custom-status header.
		assertEquals("560", response.get("custom-status"));
		// Cleared so the 500 checked next can only come from the second call.
		response.clear();
		BrowserTestSession.descriptor.processExcpetion(channel, new IllegalStateException());
		assertEquals(500, response.get("status"));
		// Neither failure writes any body text.
		assertEquals("", out.toString());
	}

	@Test
	void pageOfAnObsoleteSessionReloadsItself() throws Throwable {
		BrowserTestSession.descriptor.processExcpetion(channel, new ServerException(557));
		assertTrue(out.toString().contains("<script>window.location = window.location;</script>"), out.toString());
		// The reload page goes out with no status set.
		assertNull(response.get("status"));
		// With serviceId synchronize the same code is answered as a plain status instead.
		parameters.put("serviceId", "synchronize");
		BrowserTestSession.descriptor.processExcpetion(channel, new ServerException(557));
		assertEquals(557, response.get("status"));
	}

	@Test
	void unsupportedBrowserGetsTheConfiguredDownloads() throws Throwable {
		BrowserDownloadConfiger configer = new BrowserDownloadConfiger();
		configer.parseElement(new SXElementBuilder().build(new ByteArrayInputStream(
				"<browser type=\"Chrome\" version=\"99\" url=\"http://127.0.0.1/chrome\"/>".getBytes())).firstChild());
		configer.parseElement(new SXElementBuilder().build(new ByteArrayInputStream(
				"<browser type=\"Firefox\" version=\"88\" url=\"http://127.0.0.1/firefox\" visible=\"false\"/>".getBytes())).firstChild());
		// An old MSIE user agent, which the default service answers with the download page instead
		// of the BrowserPage.
		parameters.put("userAgent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)");
		BrowserTestSession.descriptor.getDefaultService().handle(channel);
		String page = out.toString();
		// The download link is expected with a line break on each side of the address inside the
		// href.
		assertTrue(page.contains("<a href='\nhttp://127.0.0.1/chrome\n'>"), page);
		assertFalse(page.contains("127.0.0.1/firefox"), page);
		assertFalse(page.contains("BrowserPage"), page);
	}
}
