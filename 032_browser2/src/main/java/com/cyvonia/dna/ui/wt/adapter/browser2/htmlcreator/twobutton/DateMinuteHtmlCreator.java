/*
 * Shows a date-time element as yyyy-MM-dd HH:mm text, on a 24-hour clock and without seconds, with
 * a calendar button then a time button. A null date shows as empty text.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton;

import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateMinuteHtmlCreator extends TwoButtonHtmlCreator<DateTimeElement> {

	public static final DateMinuteHtmlCreator INSTANCE = new DateMinuteHtmlCreator();

	@Override
	protected String getText(DateTimeElement widgetElement) {
		final Date date = widgetElement.getDate();
		// Formatted in the JVM's default time zone.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	@Override
	protected String[] getButtonClassNames() {
		return new String[] { "text-btn-base calendar", "text-btn-base time" };
	}

	@Override
	protected String getCssClassName(DateTimeElement widgetElement) {
		return "DateTime";
	}
}
