/*
 * Value object for a border made of a thickness, a style index and a 0xRRGGBB color; two borders
 * are equal when all three fields match, and the border is sent to the client as a small JSON
 * object.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 边框（粗细、风格为JWT.BORDER_STYLE_ARRAY的下标、颜色0xRRGGBB）
 */
public class CBorder implements Serializable {
	private static final long serialVersionUID = 20080722L;

	/**
	 * Shared default: one pixel thick, style 0, black.
	 */
	public static final CBorder BORDER_NORMAL = new CBorder(1, 0, 0x000000);

	private int thick;

	private int style;

	private int color;

	public CBorder() {
	}

	public CBorder(int thick, int style, int color) {
		this.thick = thick;
		this.style = style;
		this.color = color;
	}

	public int getThick() {
		return thick;
	}

	public void setThick(int thick) {
		this.thick = thick;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * 客户端的边框对象（键同适配器的边框值：st风格、color颜色、tk粗细）
	 */
	public JSONObject toClientObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("st", style);
		json.put("color", color);
		json.put("tk", thick);
		return json;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof CBorder)) {
			return false;
		}
		CBorder b = (CBorder) object;
		return b.thick == thick && b.style == style && b.color == color;
	}

	@Override
	public int hashCode() {
		// Shifting style by 8 bits keeps it from cancelling against the thickness in the XOR; for
		// example thick 1, style 0, color 0x000000 hashes to 1.
		return thick ^ (style << 8) ^ color;
	}
}
