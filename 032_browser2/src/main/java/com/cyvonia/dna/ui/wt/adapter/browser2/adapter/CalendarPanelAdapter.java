/*
 * Renders calendar panels with the shared CalendarPanelHtmlCreator and registers transforms that
 * write the element's minimum and maximum dates into the JSON as epoch milliseconds.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CalendarPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.elements.CalendarPanelElement;

import java.util.Date;

import org.json.JSONException;

public class CalendarPanelAdapter extends ControlAdapter<CalendarPanelElement>
{
	public CalendarPanelAdapter( )
	{
		// Both transforms write their key every time they run, without comparing against oldValue
		// or checking init.
		addPropertyTransform( "min_date",
				new WidgetAdapter<CalendarPanelElement>.PropertyTransform( )
				{
					@Override
					public void transformToJSON( CalendarPanelElement element,
							StreamedJSONObject json, Object oldValue, boolean init )
							throws JSONException
					{
						json.put( "min_date",
								getDateValue( element.getMinDate( ) ) );
					}

				} );

		addPropertyTransform( "max_date",
				new WidgetAdapter<CalendarPanelElement>.PropertyTransform( )
				{
					@Override
					public void transformToJSON( CalendarPanelElement element,
							StreamedJSONObject json, Object oldValue, boolean init )
							throws JSONException
					{
						json.put( "max_date",
								getDateValue( element.getMaxDate( ) ) );
					}

				} );
	}


	/**
	 * A null date becomes 0, so the JSON never carries null for min_date or max_date. Otherwise
	 * the value is Date.getTime, in milliseconds since the epoch, which means a client cannot tell
	 * an unset date from the epoch instant itself.
	 */
	private Long getDateValue( Date date )
	{
		if ( date == null )
		{
			return 0L;
		}

		return date.getTime( );
	}

	@Override
	public WidgetHtmlCreator<CalendarPanelElement> getHtmlCreator(
			CalendarPanelElement element )
	{
		return CalendarPanelHtmlCreator.INSTANCE;
	}

}
