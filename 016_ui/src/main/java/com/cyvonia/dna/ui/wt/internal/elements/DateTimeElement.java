/*
 * Date/time control that keeps the chosen instant both as the "datetime" property and in a private
 * Calendar that backs the field getters. Client input arrives as milliseconds, and a selection
 * action fires widgetSelected through EventUtil.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;

import java.util.Calendar;
import java.util.Date;

public class DateTimeElement extends ControlElement {
	/**
	 * Kept in step with the property only through setDate; until then it holds the creation time.
	 */
	private Calendar calendar = Calendar.getInstance();

	public DateTimeElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);

		if ("input_selected_event".equals(inputName)) {
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		}
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		// A value that is neither Long nor Integer, including null, leaves 0, which is the epoch;
		// an Integer 1000 becomes Date(1000).
		if ("datetime".equals(inputName)) {
			Long value = 0L;
			if (inputValue instanceof Long)
				value = ((Long) inputValue).longValue();
			else if (inputValue instanceof Integer)
				value = new Long(((Integer) inputValue).longValue());

			Date d = new Date(value);
			this.setDate(d);
		} else {
			super.processInput(inputName, inputValue);
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	/**
	 * These getters check read privilege and then read the Calendar. MONTH is zero-based, so
	 * January is 0.
	 */
	public int getYear() {
		JWTUtil.checkReadPrivilege(this);
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		JWTUtil.checkReadPrivilege(this);
		return calendar.get(Calendar.MONTH);
	}

	public int getDay() {
		JWTUtil.checkReadPrivilege(this);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHours() {
		JWTUtil.checkReadPrivilege(this);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public int getMinutes() {
		JWTUtil.checkReadPrivilege(this);
		return calendar.get(Calendar.MINUTE);
	}

	public int getSeconds() {
		JWTUtil.checkReadPrivilege(this);
		return calendar.get(Calendar.SECOND);
	}

	public Date getDate() {
		return (Date) this.getProperty("datetime");
	}

	public void setDate(Date date) {
		this.setProperty("datetime", date);
		// A null date clears the property but sets the Calendar to now, so the field getters
		// report the current time while getDate returns null.
		calendar.setTime(date == null ? new Date() : date);
	}

	@Override
	public boolean isFocusable() {
		return true;
	}
}
