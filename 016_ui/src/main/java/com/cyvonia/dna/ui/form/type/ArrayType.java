/*
 * Collects element types in a list and renders them as a Java array literal. The element type
 * given to the constructor supplies only the array's element name, while add and clear manage the
 * items. value returns the very list held here, so changes made through it appear in later output.
 */
package com.cyvonia.dna.ui.form.type;

import java.util.ArrayList;
import java.util.List;

public class ArrayType<T extends Type<?>> extends Type<List<T>> {

	private List<T> types = new ArrayList<T>(4);
	private T type;

	public ArrayType(T type) {
		this.type = type;
	}

	public void add(T t) {
		types.add(t);
	}

	public void clear() {
		types.clear();
	}

	@Override
	public String getName() {
		return "Array" ;
	}

	@Override
	public String toStringSource() {
		StringBuilder writer = new StringBuilder()
		;
		writer.append("new ");
		writer.append(type.getName());
		writer.append("[]{");

		// With items 1 and 2 and an element named "int", the loop writes "1," and the last item is
		// appended without a comma, giving "new int[]{1,2}"; an empty list gives "new int[]{}".
		if (types.size() > 0) {
			int end = types.size() - 1 ;
			for (int i = 0; i < end; i++) {
				Type<?> t = (Type<?>) types.get(i);
				writer.append(t.toStringSource());
				writer.append(",");
			}
			writer.append(types.get(end).toStringSource());
		}
		writer.append("}");
		return writer.toString();
	}

	@Override
	public String toStringValue() {
		return null;
	}

	@Override
	public List<T> value() {
		return types;
	}

	@Override
	public void valueOf(String value) {

	}

	@Override
	public void valueOf(String value, List<T> def) {
	}

	@Override
	public Class<?> getValueClass() {
		return java.util.List.class;
	}
}
