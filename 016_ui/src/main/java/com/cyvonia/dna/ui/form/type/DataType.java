/*
 * Wraps a primitive int under the type name "TypeEnum", reporting the int class; its source form
 * is the decimal number and its display form is null.
 */
package com.cyvonia.dna.ui.form.type;

public class DataType extends Type<Integer> {
	private int value;

	public DataType(String value) {
		this.valueOf(value);
	}

	@Override
    public String getName() {
		return "TypeEnum";
	}

	@Override
    public String toStringSource() {
		return String.valueOf(value);
	}

	@Override
    public String toStringValue() {
		return null;
	}

	@Override
	public Integer value() {
		return value;
	}

	@Override
	public void valueOf(String value) {

	}

    @Override
    public void valueOf(String value, Integer def) {
    }

    @Override
    public Class<?> getValueClass() {
        return int.class;
    }
}
