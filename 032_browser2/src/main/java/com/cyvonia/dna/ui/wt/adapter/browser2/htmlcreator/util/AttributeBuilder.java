/*
 * Wraps a TagBuilder so attributes can be set in a chained style. Each setter passes a fixed
 * attribute name and its value to TagBuilder.setAttribute and returns whatever getAttributeCreator
 * then gives back, so calls can be strung together. The wrapper keeps no attribute state of its
 * own, and every write goes through the shared TagBuilder.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

/**
 * 属性创建者
 * 
 * 
 */
public class AttributeBuilder {
	private TagBuilder builder;

	public AttributeBuilder(final TagBuilder builder) {
		this.builder = builder;
	}

	/**
	 * 返回Tag创建者
	 * 
	 * @return
	 */
	public TagBuilder getTagBuilder() {
		return this.builder;
	}

	public AttributeBuilder setLeft(final String x) {
		return this.builder.setAttribute("left", x).getAttributeCreator();
	}

	public AttributeBuilder setTop(final String y) {
		return this.builder.setAttribute("top", y).getAttributeCreator();
	}

	public AttributeBuilder setWidth(final String width) {
		return this.builder.setAttribute("width", width).getAttributeCreator();
	}

	public AttributeBuilder setHeight(final String height) {
		return this.builder.setAttribute("height", height).getAttributeCreator();
	}

	public AttributeBuilder setValue(final String value) {
		return this.builder.setAttribute("value", value).getAttributeCreator();
	}

	public AttributeBuilder setAlign(final String align) {
		return this.builder.setAttribute("align", align).getAttributeCreator();
	}

	public AttributeBuilder setReadonly(final Boolean readonly) {
		// A null argument throws NullPointerException, because toString is called on it. The
		// attribute is written with the name readOnly, with a capital O.
		return this.builder.setAttribute("readOnly", readonly.toString()).getAttributeCreator();
	}

	public AttributeBuilder setTitle(final String title) {
		return this.builder.setAttribute("title", title).getAttributeCreator();
	}

	public AttributeBuilder setCellspacing(final String cellspacing) {
		return this.builder.setAttribute("cellspacing", cellspacing).getAttributeCreator();
	}

	public AttributeBuilder setCellpadding(final String cellpadding) {
		return this.builder.setAttribute("cellpadding", cellpadding).getAttributeCreator();
	}

	public AttributeBuilder setID(final String id) {
		return this.builder.setAttribute("id", id).getAttributeCreator();
	}

	/**
	 * 设置为不可选
	 * 
	 * @return
	 */
	public AttributeBuilder setUnselectable() {
		return this.setUnselectable(true);
	}

	/**
	 * true writes unselectable="on" and false writes "off", so the attribute is always set either
	 * way; the no-argument form above passes true.
	 */
	public AttributeBuilder setUnselectable(final boolean unselectable) {
		if (unselectable)
			return this.builder.setAttribute("unselectable", "on").getAttributeCreator();
		else
			return this.builder.setAttribute("unselectable", "off").getAttributeCreator();
	}
}
