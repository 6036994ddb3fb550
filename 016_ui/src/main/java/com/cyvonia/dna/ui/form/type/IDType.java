/*
 * Holds an identifier string and emits it verbatim, with no quoting, for both source and display;
 * null input becomes "" through the one-argument valueOf or def through the two-argument one.
 */
package com.cyvonia.dna.ui.form.type;

public class IDType extends Type<String> {

	private String value;

	public IDType() {

	}

	public IDType(String value) {
		this.valueOf(value);
	}

	@Override
	public String getName() {
		return "ID";
	}

    @Override
    public Class<?> getValueClass() {
        return String.class;
    }

	@Override
	public  String toStringSource() {
		return value;
	}

	@Override
	public String toStringValue() {
		return value;
	}

	@Override
	public String value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, "");
	}

    @Override
    public void valueOf(String value, String def) {
        if (value == null) {
            this.value = def;
        } else {
            this.value = value;
        }
    }

}
