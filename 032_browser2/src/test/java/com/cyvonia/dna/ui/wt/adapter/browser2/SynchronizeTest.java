/*
 * Drives one browser session per test through two synchronize rounds and one iframe render. The
 * init round (type 0) must return the container's validation code and list the main shell's eid as
 * an iframe. The shell's HTML is then fetched by that eid. An update round (type 1) carries a text
 * change and a button action, and its answer must carry the label's new text.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.services.SynchronizeUIService;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeHtmlRenderService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * S2: synchronize rounds of the browser client. The first renders the entry's
 * widgets; a client event then goes through the browser adapters to the
 * widget's listener, and the update script of the changed widget comes back.
 */
class SynchronizeTest {

	private BrowserTestSession ui;

	@BeforeEach
	void openSession() throws Throwable {
		ui = new BrowserTestSession();
	}

	@AfterEach
	void closeSession() {
		ui.close();
	}

	/**
	 * Clears the output first so the returned string holds only this round's answer. The message
	 * goes in as the request's content parameter.
	 */
	private String synchronize(String message) throws Throwable {
		ui.out.getBuffer().setLength(0);
		ui.request.put("content", message);
		SynchronizeUIService.INSTANCE.handle(ui.channel());
		return ui.out.toString();
	}

	private String eid(Object widget) throws Exception {
		return ((com.cyvonia.dna.ui.wt.widgets.Widget) widget).getUIElement().getEid();
	}

	@Test
	void clientEventReachesTheListenerAndTheUpdateComesBack() throws Throwable {
		ui.container("browser-demo", "world");
		String init = synchronize("{\"message-type\":0,\"client-info\":{\"browser-type\":\"chrome\",\"browser-version\":\"60\",\"screen-width\":1024}}");
		assertTrue(init.contains("\"validation-code\":\"" + ui.container.getCurrentValidationCode() + "\""), init);
		// the main shell comes as an iframe that the page then loads
		String shell = ui.container.getDisplay().getMainShell().getUIElement().getEid();
		assertTrue(init.contains("\"iframes\":[\"" + shell + "\"]"), init);
		ui.out.getBuffer().setLength(0);
		ui.request.put("eid", shell);
		IframeHtmlRenderService.INSTANCE.handle(ui.channel());
		String page = ui.out.toString();
		String label = eid(BrowserTestSession.DemoEntry.label);
		assertTrue(page.contains("id='" + label + "'"), page);
		assertTrue(page.contains("hello&nbsp;world"), page);
		assertTrue(page.contains("id='" + eid(BrowserTestSession.DemoEntry.text) + "'"), page);

		// The text's new value and the button action travel in one message. The expected label
		// text carries the typed value, so the text change was applied by the time the listener
		// ran.
		String update = synchronize("{\"message-type\":1,\"update-info\":{"
				+ "\"update-uielements\":{\"" + eid(BrowserTestSession.DemoEntry.text) + "\":{\"text\":\"typed\"}},"
				+ "\"actions\":[{\"eid\":\"" + eid(BrowserTestSession.DemoEntry.button) + "\",\"name\":\"input_action_event\"}]}}");
		assertTrue(update.contains("\"server-update\":["), update);
		assertTrue(update.contains(label), update);
		// The quotes come back as \" because the update travels as JSON text.
		assertTrue(update.contains("clicked \\\"typed\\\""), update);
		// The button itself did not change, so no init of it may come back in the update.
		assertTrue(!update.contains(eid(BrowserTestSession.DemoEntry.button) + "\",\"init\""), update);
	}
}
