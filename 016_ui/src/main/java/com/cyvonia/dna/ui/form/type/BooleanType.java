/*
 * Holds a nullable Boolean parsed from text and writes it back with String.valueOf, so a value
 * never set prints as "null".
 */
package com.cyvonia.dna.ui.form.type;

public class BooleanType extends Type<Boolean> {

	private Boolean value;

	public BooleanType() {

	}

	public BooleanType(boolean value) {
		this.value = value;
	}

	public BooleanType(String value) {
		this.valueOf(value);
	}

	public BooleanType(String value, boolean def) {
	    this.valueOf(value, def);
	}

	@Override
	public String toStringSource() {
		return String.valueOf(this.value);
	}

	@Override
	public String toStringValue() {
		return String.valueOf(this.value);
	}

	@Override
	public Boolean value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, null);
	}

	@Override
    public void valueOf(String value, Boolean def) {
		if (value == null) {
		    this.value = def;
			return;
		}
		// Boolean.parseBoolean returns true only for "true" in any letter case and false for every
		// other non-null string, so def takes effect only when the text is null.
		try {
			this.value = Boolean.parseBoolean(value);
		} catch (Exception e) {
		    this.value = def;
		}
	}

    @Override
    public String getName() {
        return "boolean" ;
    }

    @Override
    public Class<?> getValueClass() {
        return Boolean.class;
    }

    @Override
    public String getClassName() {
        return "Boolean" ;
    }
}
