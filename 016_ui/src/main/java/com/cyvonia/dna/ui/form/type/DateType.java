/*
 * Holds a Date that is parsed and displayed through a DateFormat, by default the full time style
 * of the default locale, and written for source as a Date built from epoch milliseconds.
 */
package com.cyvonia.dna.ui.form.type;

import java.text.DateFormat;
import java.util.Date;

public class DateType extends Type<Date> {
	private Date value;
	private DateFormat format = DateFormat.getTimeInstance(DateFormat.FULL);

	public DateType() {

	}

	public DateType(Date value) {
		this.value = value;

	}

	public DateType(Date value, DateFormat format) {
		this.value = value;
		this.format = format;

	}

	public DateType(String value) {
		// Field initializers run before this body, so parsing here already uses the default
		// format.
		this.valueOf(value);
	}

	public DateType(String value, Date def) {
	    this.valueOf(value, def);
	}

	@Override
	public String toStringSource() {
		return value == null ? "null" :
			new StringBuilder("(new java.util.Date(")
			.append(value.getTime())
			.append("))").toString();
	}

	@Override
	public String toStringValue() {
		return value == null ? "null" : format.format(value);
	}

	@Override
	public Date value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, new Date());
	}

	@Override
    public void valueOf(String value, Date def) {
		// DateFormat.parse throws on unreadable text and on null, and either case falls back to
		// def; the one-argument form passes the current time.
		try {
			this.value = format.parse(value);
		} catch (Exception e) {
		    this.value = def;
		}
	}

	@Override
	public String getName() {
		return "Date";
	}

    @Override
    public Class<?> getValueClass() {
        return Date.class;
    }
}
