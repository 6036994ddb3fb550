/*
 * Converts a Rectangle to and from the text "x,y,width,height" and renders it as Java source new
 * Rectangle(x,y,width,height); a null rectangle gives "" as text and "null" as source.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.Rectangle;

public class RectType extends Type<Rectangle> {
	private Rectangle value;

	public RectType() {

	}

	public RectType(String str) {
		this.valueOf(str);
	}

	public String getName() {
		return "Rectangle";
	}

	@Override
	public Class<?> getValueClass() {
		return Rectangle.class;
	}

	public String toStringSource() {
		if (this.value == null)
			return "null";
		else
			return new StringBuilder("new Rectangle(")
					.append(this.value.x).append(",")
					.append(this.value.y).append(",")
					.append(this.value.width).append(",")
					.append(this.value.height)
					.append(")").toString();
	}

	public String toStringValue() {
		if (this.value == null)
			return "";
		else
			return new StringBuilder().append(this.value.x).append(",")
					.append(this.value.y).append(",").append(this.value.width)
					.append(",").append(this.value.height).toString();
	}

	public Rectangle value() {
		return this.value;
	}

	public void valueOf(String texts) {
		this.valueOf(texts, null);
	}

	/**
	 * Needs at least four comma-separated integers. "0,0,10,20" gives a rectangle at the origin,
	 * 10 wide and 20 high. "0,0,10" throws on strs[3] and falls back to the default, as does any
	 * bad number. Parts after the fourth are ignored.
	 */
	public void valueOf(String texts, Rectangle defVlaue) {
		if (texts == null || texts.trim().equals("")) {
			this.value = defVlaue;
			return;
		}
		String[] strs;
		try {
			strs = texts.split(",");
			this.value = new Rectangle(Integer.parseInt(strs[0]),
					Integer.parseInt(strs[1]), Integer.parseInt(strs[2]),
					Integer.parseInt(strs[3]));
		} catch (Exception ex) {
			this.value = defVlaue;
		}

	}
}
