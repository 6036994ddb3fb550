/*
 * Holds a primitive float parsed from text, named "float" with the boxed class name "Float".
 */
package com.cyvonia.dna.ui.form.type;

public class FloatType extends Type<Float> {

	private float value;

	public FloatType() {
	}

	public FloatType(float value) {
		this.value = value;
	}

	public FloatType(String value) {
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
	public Float value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, 0f);
	}

	@Override
    public void valueOf(String value, Float def) {
		// Float.parseFloat turns "2.5" into 2.5; null or unparsable text such as "abc" falls back
		// to def, which the one-argument form sets to 0.
		try {
			this.value = Float.parseFloat(value);
		} catch (Exception e) {
		    this.value = def;
		}
	}

	@Override
    public String getName() {
		return "float";
	}

    @Override
    public Class<?> getValueClass() {
        return float.class;
    }

    @Override
    public String getClassName() {
        return "Float" ;
    }
}
