/*
 * Holds a primitive double parsed from text, reporting the primitive double class with the boxed
 * class name "Double".
 */
package com.cyvonia.dna.ui.form.type;

public class DoubleType extends Type<Double> {

	private double value;

	public DoubleType() {
	}

	public DoubleType(double value) {
		this.value = value;
	}

	public DoubleType(String value) {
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
	public Double value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, 0.0);
	}

	@Override

    public void valueOf(String value, Double def) {
		// Double.parseDouble accepts forms such as "1e3", which stores 1000.0 and prints as
		// "1000.0"; null or unparsable text falls back to def, 0.0 in the one-argument form.
		try {
			this.value = Double.parseDouble(value);
		} catch (Exception e) {
		    this.value = def;
		}
	}

    @Override
    public String getName() {
        return "double" ;
    }

    @Override
    public Class<?> getValueClass() {
        return double.class;
    }

    @Override
    public String getClassName() {
        return "Double" ;
    }
}
