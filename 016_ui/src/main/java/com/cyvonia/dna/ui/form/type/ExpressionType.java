/*
 * Holds an expression written with a leading '=': valueOf drops that first character,
 * toStringValue puts it back and toStringSource wraps the expression in parentheses, so "=a+b"
 * stores "a+b" and writes "(a+b)".
 */
package com.cyvonia.dna.ui.form.type;

public class ExpressionType extends Type<String> {
	private String value;

	public ExpressionType() {

	}

	public ExpressionType(String source) {
		this.valueOf(source);
	}

	@Override
	public String toStringSource() {
		return new StringBuilder("(").append(value).append(")").toString();
	}

	@Override
	public String toStringValue() {
		return new StringBuilder("=").append(value).toString();
	}

	@Override
	public String value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
		this.value = value.substring(1);
	}

    @Override
    public void valueOf(String value, String def) {
        if(value == null) {
            this.value = def;
        }else {
            this.value = value.substring(1);
        }
    }

	public static boolean isExpressionType(String value) {
		// Requires at least three characters with exactly one leading '=', so both "==x" and "=a"
		// are rejected.
		return value != null && value.length() > 2 && value.charAt(0) == '='
				&& value.charAt(1) != '=';
	}

	@Override
	public String getName() {
		return null;
	}

    @Override
    public Class<?> getValueClass() {
        return String.class;
    }

    @Override
    public boolean isExtend() {
        return true;
    }

}
