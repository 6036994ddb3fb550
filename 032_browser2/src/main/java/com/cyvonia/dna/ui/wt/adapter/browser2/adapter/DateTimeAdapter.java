/*
 * Selects the date/time HTML creator from style bits on the element.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton.DateCalendarHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton.DateMinuteHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton.DateTimeHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;

// 日期
public class DateTimeAdapter extends ControlAdapter<DateTimeElement> {

	@Override
	public WidgetHtmlCreator<DateTimeElement> getHtmlCreator(
			DateTimeElement element) {

		// 0x80 is tested before 0x100, so a style with both bits set (0x180) gets
		// DateTimeHtmlCreator; with neither bit set, DateCalendarHtmlCreator is the fallback.
		if ((element.getStyle() & 0x80) != 0) {
			return DateTimeHtmlCreator.INSTANCE;
		} else if ((element.getStyle() & 0x100) != 0) {
			return DateMinuteHtmlCreator.INSTANCE;
		} else {
			return DateCalendarHtmlCreator.INSTANCE;
		}

	}

}
