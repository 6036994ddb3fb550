/*
 * Base for the form value types. Each subclass parses text into a typed value with valueOf and
 * gives it back with value(). It writes that value both as storable text (toStringValue) and as a
 * Java source expression (toStringSource). The static newType factory picks the subclass from a
 * type name and hands it the text to parse. Names ending in "Ex" may also hold a reference or an
 * expression instead of a literal value.
 */
package com.cyvonia.dna.ui.form.type;

public abstract class Type<TValue> {
	public abstract TValue value();

	public abstract String toStringSource();

	public abstract void valueOf(String texts);

	/**
	 * Like valueOf(String), but with the value to use when the text is blank or cannot be parsed;
	 * each subclass decides which failures fall back to it.
	 */
	public abstract void valueOf(String texts, TValue defValue);

	public abstract String toStringValue();

	public abstract String getName();

	public String getClassName() {
		return this.getName();
	}

	public abstract Class<?> getValueClass();

	/**
	 * Defaults to false; ReferenceType answers true.
	 */
	public boolean isExtend() {
		return false;
	}

	public static Type<?> newType(String className, String texts) {
		return newType(className, texts, "", "");
	}

	/**
	 * Matching is exact and case-sensitive, so "string" is not "String" and ends up as an
	 * ObjectType.
	 */
	private static Type<?> newType(String type, String texts, String classId,
			String packageName) {
		// For an "Ex" name, text that looks like a reference ("#a.b") or an expression comes
		// first. Otherwise the suffix is removed and the plain type is used, so "IntegerEx" with
		// "12" gives an IntegerType.
		if (type.endsWith("Ex")) {
			if (ReferenceType.isReference(texts))
				return new ReferenceType(texts);
			else if (ExpressionType.isExpressionType(texts))
				return new ExpressionType(texts);
			else{
				type = type.replace("Ex", "");
			}
		}
		if (type.equals("String")) {
			return new StringType(texts);
		} else if (type.equals("Integer")) {
			return new IntegerType(texts);
		} else if (type.equals("Long")) {
			return new LongType(texts);
		} else if (type.equals("Boolean")) {
			return new BooleanType(texts);
		} else if (type.equals("Double")) {
			return new DoubleType(texts);
		} else if (type.equals("Float")) {
			return new FloatType(texts);
		} else if (type.equals("Date")) {
			return new DateType(texts);
		} else if (type.equals("Color")) {
			return new ColorType(texts);
		} else if (type.equals("Layout")) {
			return new LayoutType(texts);
		} else if (type.equals("LayoutData")) {
			return new LayoutDataType(texts);
		} else if (type.equals("Style")) {
			return new StyleType(texts);
		} else if (type.equals("Border")) {
			return new BorderType(texts);
		} else if (type.equals("ImageBorder")) {
			return new ImageBorderType(texts);
		} else if (type.equals("Image")) {
			// Image and Backimage share ImageType, just as Template and Name share StringType.
			return new ImageType(texts);
		} else if (type.equals("Backimage")) {
			return new ImageType(texts);
		} else if (type.equals("Font")) {
			return new FontType(texts);
		} else if (type.equals("Cursor")) {
			return new CursorType(texts);
		} else if (type.equals("Template")) {
			return new StringType(texts);
		} else if (type.equals("Name")) {
			return new StringType(texts);
		} else if (type.equals("Rect")) {
			return new RectType(texts);
		} else if (type.equals("Point")) {
			return new PointType(texts);
		} else if (type.equals("Points")) {
			return new PointsType(texts);
		} else if (type.equals("ID")) {
			return new IDType(texts);
		} else if(type.equals("Menu")){
			return new MenuType(texts);
		}else if(type.equals("Keyboard")){
			return new KeyboardType(texts);
		}else if(type.equals("PageUrl")){
			return new PageUrlType(texts);
		}
		else if(type.equals("")){
			return null;
		}else{
			return new ObjectType(type,texts);
		}
	}
}
