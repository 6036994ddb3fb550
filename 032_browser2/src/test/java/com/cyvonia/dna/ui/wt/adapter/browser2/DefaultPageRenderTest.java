/*
 * Opens the browser-demo entry with the arguments "a b", runs the default service of the browser2
 * dnaui client descriptor on one channel and checks the page it writes. The checks cover the
 * doctype, the uiresource style sheet and four script links, digest versions instead of developer,
 * the BrowserPage onload call built from the session's id and verification code and the
 * container's validation code, and the closing html tag.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.engine.UIChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * S1: the default service of the browser client writes the page shell of an
 * entry: style sheet and scripts of "uiresource" and the BrowserPage that opens
 * the session's synchronize.
 */
class DefaultPageRenderTest {

	private BrowserTestSession ui;

	@BeforeEach
	void openSession() throws Throwable {
		ui = new BrowserTestSession();
	}

	@AfterEach
	void closeSession() {
		ui.close();
	}

	@Test
	void defaultServiceWritesThePageShellOfTheEntry() throws Throwable {
		ui.container("browser-demo", "a b");
		ui.request.put("entryArgs", "a b");
		UIChannel channel = ui.channel();
		// The descriptor registered for browser2 and dnaui must have browser-default2 as its
		// default service.
		assertEquals("browser-default2", ClientDescriptorRegistry.getClientDescriptor("browser2", "dnaui").getDefaultService().getId());
		ClientDescriptorRegistry.getClientDescriptor("browser2", "dnaui").getDefaultService().handle(channel);
		String html = ui.out.toString();
		assertTrue(html.startsWith("<!DOCTYPE HTML"), html);
		assertTrue(html.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"/dnaserver?serviceId=uiresource&type=JWT_CSS&version="), html);
		assertTrue(html.contains("&entryName=browser-demo&theme="), html);
		for (String type : new String[] { "ENGINE_JS", "WIDGET_JS", "ADAPTER_JS", "CLIENTEVENT_JS" }) {
			assertTrue(html.contains("<script src=\"/dnaserver?serviceId=uiresource&type=" + type + "&version="), type);
		}
		// minified bundles are versioned by their digest
		assertFalse(html.contains("ENGINE_JS&version=developer"), html);
		// The entry arguments "a b" are expected form-encoded as a+b.
		String onload = "new DNA.adapter.BrowserPage('" + ui.session.getID() + "','" + ui.session.getVerificationCode() + "','"
				+ ui.container.getCurrentValidationCode() + "','browser-demo','/dnaserver?','a+b',false).open();";
		// replace("'", "'") returns the string unchanged, so the single quotes are expected as
		// they are inside the double-quoted onload attribute.
		assertTrue(html.contains("<body scroll=\"no\" onload=\"" + onload.replace("'", "'") + "\""), html);
		assertTrue(html.trim().endsWith("</html>"), html);
	}
}
