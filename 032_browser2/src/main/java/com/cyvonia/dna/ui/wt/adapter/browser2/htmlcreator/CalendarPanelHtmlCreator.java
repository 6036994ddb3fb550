/*
 * Renders a calendar grid as a head row of seven weekday labels followed by six rows of seven
 * empty day cells. Each cell carries i (row) and j (column) attributes. Labels are English
 * abbreviations when the locale string starts with "en" and the default labels otherwise. Columns
 * 0 and 6 get the calendar-weekend class, and the others get calendar-workday.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.CalendarPanelElement;

public class CalendarPanelHtmlCreator extends
		ControlHtmlCreator<CalendarPanelElement> {
	public static final CalendarPanelHtmlCreator INSTANCE = new CalendarPanelHtmlCreator();
	
	private CalendarPanelHtmlCreator(){
		
	}
	/**
	 * An instance field on the shared singleton; doCreateHtml overwrites it before createHeadHtml
	 * reads it, so the locale choice must come before the head is written.
	 */
	private String[] dayArray = new String[]{"日","一","二","三","四","五","六"};
	private void createHeadHtml(TagBuilder builder){
		for(int i=0;i<7;i++){
			builder.beginDiv();
			if(i==0 || i==6)
				builder.setClasses("calendar-head-day","calendar-weekend");
			else
				builder.setClasses("calendar-head-day","calendar-workday");
			builder.v();
			builder.write(HtmlTransfer.parseInnerText(dayArray[i]));
			builder.endDiv();
		}
	}
	
	private void createBodyHtml(CalendarPanelElement widgetElement,TagBuilder builder){
		// Six rows of seven give 42 cells; no dates are written here, only the row and column
		// attributes.
		for(int i=0;i<6;i++){
			builder.beginDiv().setClasses("calendar-row").v();
			for(int j=0;j<7;j++){
				builder.beginDiv();
				builder.setAttribute("i", String.valueOf(i));
				builder.setAttribute("j", String.valueOf(j));
				if(j==0 || j==6)
					builder.setClasses("calendar-day","calendar-weekend");
				else
					builder.setClasses("calendar-day","calendar-workday");
				builder.v();
				builder.endDiv();
			}
			builder.endDiv();
		}
	}

	@Override
	protected void doCreateHtml(CalendarPanelElement widgetElement,
			TagBuilder builder) {
		
		// For example, a locale of "en_US" starts with "en" and selects the English labels.
		if(widgetElement.getSituation().getLocale().toString().startsWith("en")){
			dayArray = new String[]{"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
		}else{
			dayArray = new String[]{"日","一","二","三","四","五","六"};
		}
		
		builder.beginDiv().setClasses("calendar-head").v();		
		createHeadHtml(builder);
		builder.endDiv();
		
		createBodyHtml(widgetElement,builder);
	}

}
