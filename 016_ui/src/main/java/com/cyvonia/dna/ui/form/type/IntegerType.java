/*
 * Holds a primitive int parsed from decimal text, named "int" with the boxed class name "Integer".
 */
package com.cyvonia.dna.ui.form.type;

public class IntegerType extends Type<Integer> {

	private int value;

	public IntegerType() {
	}

	public IntegerType(int value) {
		this.value = value;
	}

	public IntegerType(String value) {
		this.valueOf(value);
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
	public Integer value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
        this.valueOf(value, 0);
	}

	@Override
    public void valueOf(String value, Integer def) {
		// Integer.parseInt rejects "4.2", null and values outside the int range, so each of these
		// stores def, which is 0 in the one-argument form; "42" stores 42.
		try {
			this.value = Integer.parseInt(value);
		} catch (Exception e) {
		    this.value = def;
		}
	}

    @Override
    public String getName() {
        return "int" ;
    }

    @Override
    public Class<?> getValueClass() {
        return int.class;
    }

    @Override
    public String getClassName() {
        return "Integer" ;
    }
}
