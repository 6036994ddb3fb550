/*
 * Renders one entry with eight widgets to a page before each test and checks the HTML each widget
 * gets. The setup sends an init synchronize message and discards its answer. It then asks the
 * iframe render service for the main shell by its eid, and the resulting page is what every test
 * searches. html cuts one widget's fragment out of that page by its id attribute. The rich text
 * test follows the frame's src into a second service call on the same session.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.engine.services.SynchronizeUIService;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeHtmlRenderService;
import com.cyvonia.dna.ui.wt.widgets.DateTime;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.RichText;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.Spinner;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The HTML the browser adapters' creators write for widgets: texts by style,
 * dates by style, spinners, the rich text frame (S4) and widget texts made
 * safe for the page.
 */
class HtmlCreatorTest {

	/**
	 * The widgets go to static fields so that the tests, which never hold the entry instance, can
	 * look up each widget and its eid after rendering.
	 */
	public static class WidgetsEntry implements UIEntry {
		static Widget label, single, password, multi, date, dateTime, spinner, richText;

		public void createUI(String[] params, Shell parent) {
			Label l = new Label(parent);
			// Markup, an ampersand, spaces and a newline, so that the label test can see each one
			// escaped: < and > as entities, spaces as &nbsp; and the newline as <br>.
			l.setText("<b>a & b</b>\nnext");
			label = l;
			Text t = new Text(parent);
			t.setText("say \"<hi>\"");
			single = t;
			password = new Text(parent, JWT.PASSWORD);
			Text m = new Text(parent, JWT.MULTI);
			m.setText("line 1\n<line 2>");
			multi = m;
			DateTime d = new DateTime(parent);
			// 14:30:15 on 5 March 2024: the plain DateTime must show only 2024-03-05, while the
			// TIME style adds 14:30:15.
			d.setDate(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15).getTime());
			date = d;
			DateTime dt = new DateTime(parent, JWT.TIME);
			dt.setDate(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15).getTime());
			dateTime = dt;
			Spinner s = new Spinner(parent);
			s.setSelection(7);
			spinner = s;
			RichText r = new RichText(parent);
			r.setContent("<p>rich <b>text</b></p>");
			richText = r;
		}
	}

	private BrowserTestSession ui;

	private String page;

	@BeforeEach
	void renderEntry() throws Throwable {
		ui = new BrowserTestSession();
		ui.container("browser-widgets");
		// The init round (message-type 0) comes first and its answer is thrown away next, so page
		// holds only the shell's iframe HTML.
		ui.request.put("content", "{\"message-type\":0,\"client-info\":{\"browser-type\":\"chrome\",\"browser-version\":\"60\"}}");
		SynchronizeUIService.INSTANCE.handle(ui.channel());
		ui.out.getBuffer().setLength(0);
		// The main shell is asked for by its eid, the same request a page makes for each iframe
		// the init answer lists.
		ui.request.put("eid", ui.container.getDisplay().getMainShell().getUIElement().getEid());
		IframeHtmlRenderService.INSTANCE.handle(ui.channel());
		page = ui.out.toString();
	}

	@AfterEach
	void closeSession() {
		ui.close();
	}

	/** the HTML of a widget, from its tag to the next widget's */
	private String html(Widget widget) {
		// The fragment starts at the widget's id attribute and runs to the next " id='_e_" after
		// it, or to the end of the page. It therefore holds the widget's own tag and whatever
		// follows before the next such id.
		int start = page.indexOf("id='" + widget.getUIElement().getEid() + "'");
		assertTrue(start >= 0, page);
		int end = page.indexOf(" id='_e_", start + 1);
		return page.substring(start, end < 0 ? page.length() : end);
	}

	@Test
	void widgetTextIsEscapedForTheContentAndForAttributes() {
		// In content, spaces become &nbsp; and the newline <br>. In the value attribute, quotes
		// become &quot; while < and > are escaped as in content.
		assertTrue(html(WidgetsEntry.label).contains("&lt;b&gt;a&nbsp;&amp;&nbsp;b&lt;/b&gt;<br>next"), page);
		assertTrue(html(WidgetsEntry.single).contains(" value=\"say &quot;&lt;hi&gt;&quot;\""), html(WidgetsEntry.single));
	}

	@Test
	void textStylesGiveTheirInputs() {
		assertTrue(html(WidgetsEntry.single).contains("<INPUT type=\"text\""), html(WidgetsEntry.single));
		assertTrue(html(WidgetsEntry.password).contains("<INPUT type=\"password\""), html(WidgetsEntry.password));
		String multi = html(WidgetsEntry.multi);
		// A multi-line text is a textarea: its newline stays a raw newline, unlike a label's <br>,
		// while < and > are still escaped.
		assertTrue(multi.contains(">line 1\n&lt;line 2&gt;</textarea>"), multi);
	}

	@Test
	void datesAndSpinnersShowTheirValueBesideTheirButtons() {
		assertTrue(html(WidgetsEntry.date).contains("value=\"2024-03-05\""), html(WidgetsEntry.date));
		assertTrue(html(WidgetsEntry.dateTime).contains("value=\"2024-03-05 14:30:15\""), html(WidgetsEntry.dateTime));
		assertTrue(html(WidgetsEntry.dateTime).contains("text-btn-base time"), html(WidgetsEntry.dateTime));
		String spinner = html(WidgetsEntry.spinner);
		assertTrue(spinner.contains("value=\"7\""), spinner);
		assertTrue(spinner.contains("text-btn-base up") && spinner.contains("text-btn-base down"), spinner);
	}

	@Test
	void richTextFrameIsServedByTheRichTextService() throws Throwable {
		// Takes the service id (group 1) and the eid (group 2) from the frame's src. That eid is
		// then sent to that service, whose answer must hold the content unescaped inside an
		// editable body.
		Matcher src = Pattern.compile("src=\"/dnaserver\\?serviceId=([^&]+)&[^\"]*&eid=([^\"&]+)\"").matcher(html(WidgetsEntry.richText));
		assertTrue(src.find(), html(WidgetsEntry.richText));
		ui.out.getBuffer().setLength(0);
		ui.request.put("eid", src.group(2));
		ServiceRegistry.getService(src.group(1)).handle(ui.channel());
		assertTrue(ui.out.toString().contains("contentEditable=true style=\"margin:0px;\"><p>rich <b>text</b></p></body>"), ui.out.toString());
	}
}
