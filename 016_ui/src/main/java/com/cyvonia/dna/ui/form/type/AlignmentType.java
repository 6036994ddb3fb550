/*
 * Converts an alignment word to its integer code and back: valueOf maps "left", "right" and
 * "center" to fixed integers, toStringValue maps those integers back to the words, and
 * toStringSource writes the raw integer.
 */
package com.cyvonia.dna.ui.form.type;

public class AlignmentType extends Type<Integer> {
	private int value;

	public AlignmentType(String value) {
		this.valueOf(value);
	}

	@Override
	public String getName() {
		return "Alignment";
	}

	@Override
	public String getClassName() {
		return "Integer" ;
	}

	@Override
	public String toStringSource() {
		return String.valueOf(value);
	}

	@Override
	public String toStringValue() {
		if(value == 16384)
			return "left";
		else if(value == 16777216)
			return "center";
		else if(value == 131072)
			return "right";
		return "none";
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
	    // Starting from the default means any other word, including null, leaves def in place; the
	    // one-argument form passes 0, which displays as "none".
	    this.value = def;
		if("left".equals(value)){
			this.value = 16384;
		}else if("right".equals(value)){
			this.value = 131072;
		}else if("center".equals(value)){
			this.value = 16777216;
		}

	}

    @Override
    public Class<?> getValueClass() {
        return int.class;
    }
}
