/*
 * Turns style values into script text for the browser widgets. Colors become hex strings, cursors
 * and border styles are looked up by index in JWT name arrays, and fonts, borders and images
 * become constructor expressions for DNA.widget types. The two convert overloads return either a
 * StreamedJSONArray built via JSONValueConvertor or a hand-built object literal with optional ext
 * class names.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.util;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.util.JSONValueConvertor;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import java.util.Iterator;

import com.cyvonia.org.json.IValueConvertor;
import org.json.JSONException;

public class CssStylesConvertor {
	/**
	 * Maps Color and Cursor values to double-quoted strings, and Font, ImageDescriptor and CBorder
	 * values to the same constructor text the literal builder uses; any other type yields null.
	 */
	private static IValueConvertor valueConvertor = new IValueConvertor() {
		@Override
		public String toString(Object value) throws JSONException {
			if(value instanceof Color) {
				return "\"" + formatColor(((Color)value).getColor())+"\"";
			} else if(value instanceof Font) {
				return covertFontObject((Font)value);
			}else if(value instanceof ImageDescriptor) {
				return covertImageObject((ImageDescriptor)value);
			}else if(value instanceof CBorder) {
				return covertBorderObject((CBorder)value);
			}else if(value instanceof Cursor) {
				return "\"" + formatCursor((Cursor)value) + "\"";
			} else {
				return null;
			}
		}
	};

	public static StreamedJSONArray convert(CssStyles cssStyles) throws JSONException {
		return new StreamedJSONArray(JSONValueConvertor.cssStylesToJsonObjects(cssStyles));
	}
	/**
	 * Either argument may be null. extendNames a and b produce ext:'a b' first. Each property with
	 * a non-null value then follows as name:value, with appendComma placing commas only between
	 * entries, so no styles and no names give {}. Values of types not handled below become ''.
	 */
	public static String convert(CssStyles cssStyles, String[] extendNames){
		boolean appendComma = false;
		StringBuilder result = new StringBuilder();
		result.append('{');
		if(extendNames != null && extendNames.length > 0) {
			result.append("ext:'");
			for(int i = 0; i < extendNames.length; i++) {
				result.append(extendNames[i]);
				if(i < extendNames.length - 1) {
					result.append(' ');
				}
			}
			result.append("'");
			appendComma = true;
		}
		if(cssStyles != null){
			Iterator<String> names = cssStyles.iteratorPropertyName();
			while(names.hasNext()){
				String name = names.next();
				Object value = cssStyles.getProperty(name);
				if(value != null){
					if(appendComma){
						result.append(",");
					}else{
						appendComma = true;
					}
					result.append(ScriptTransform.parseScriptInnerText(name));
					result.append(':');
					if(value instanceof Color){
						result.append('\'');
						result.append(formatColor(((Color)value).getColor()));
						result.append('\'');
					}else if(value instanceof Font){
						result.append(covertFontObject((Font)value));
					}else if(value instanceof ImageDescriptor) {
						result.append(covertImageObject((ImageDescriptor)value));
					}else if(value instanceof CBorder){
						result.append(covertBorderObject((CBorder)value));
					}else if(value instanceof Cursor){
						result.append('\'');
						result.append(formatCursor((Cursor)value));
						result.append('\'');
					}else{
						result.append("''");
					}
				}
			}
		}
		result.append('}');
		return result.toString();
	}
	public static String formatCursor(Cursor cursor){
		if(cursor == null){
			return null;
		}
		StringBuilder result = new StringBuilder();
		// The cursor's int value indexes JWT.CURSOR_ARRAY directly, and the resulting name is not
		// quoted here.
		result.append(JWT.CURSOR_ARRAY[cursor.getCursor()]);
		return result.toString();
	}
	public static String formatColor(Color color){
		if(color == null){
			return null;
		}
		return formatColor(color.getColor());
	}
	public static String formatColor(int color){
		// %6x pads to six characters with spaces, which are then turned into zeros: 0xff gives
		// four spaces plus ff, then #0000ff. Digits are lowercase, and values above 0xffffff print
		// more than six digits.
		return String.valueOf(String.format("#%6x", color).replace(" ", "0"));
	}
	/**
	 * Builds CSS-like shorthand from thickness in px, the hex color, then the style name from
	 * JWT.BORDER_STYLE_ARRAY, so thickness 2 and color 0xff0000 give 2px #ff0000 followed by that
	 * name.
	 */
	public static String formatBorder(CBorder border){
		if(border == null){
			return null;
		}
		StringBuilder result = new StringBuilder();
		result.append(border.getThick());
		result.append("px ");
		result.append(formatColor(border.getColor()));
		result.append(' ');
		result.append(JWT.BORDER_STYLE_ARRAY[border.getStyle()]);
		return result.toString();
	}
	/**
	 * A font named N with size 12 and style 1 gives new DNA.widget.Font('N',12,1), and a null font
	 * gives the literal text null.
	 */
	public static String covertFontObject(Font font){
		if(font == null){
			return "null";
		}
		StringBuilder result = new StringBuilder();
		result.append("new DNA.widget.Font('");
		result.append(font.getName());
		result.append("',");
		result.append(font.getSize());
		result.append(",");
		result.append(font.getStyle());
		result.append(")");
		return result.toString();
	}
	private static String covertBorderObject(CBorder border){
		if(border == null){
			return "null";
		}
		StringBuilder result = new StringBuilder();
		result.append("new DNA.widget.Border(");
		result.append(border.getThick());
		result.append(",'");
		result.append(formatColor(border.getColor()));
		result.append("','");
		result.append(JWT.BORDER_STYLE_ARRAY[border.getStyle()]);
		result.append("')");
		return result.toString();
	}
	/**
	 * A null border gives an empty string; otherwise the result is one width, height and url
	 * object per image, in array order.
	 */
	public static Object covertImageBorder(ImageBorder imageBorder) throws JSONException {
		if(imageBorder == null){
			return "";
		}
		StreamedJSONArray array = new StreamedJSONArray();
		ImageDescriptor[] images = imageBorder.getImages();
		for (int i = 0; i < images.length; i++) {
			array.put(covertInitImage(images[i]));
		}
		return array;
	}
	/**
	 * Follows the same pattern as the font form, with width, height and the quoted DNA URI.
	 */
	public static String covertImageObject(ImageDescriptor image){
		if(image == null){
			return "null";
		}
		StringBuilder result = new StringBuilder();
		result.append("new DNA.widget.ImageDescriptor(");
		result.append(image.getWidth());
		result.append(",");
		result.append(image.getHeight());
		result.append(",'");
		result.append(image.getDNAURI());
		result.append("')");
		return result.toString();
	}
	/**
	 * A JSONException is logged and the possibly partial object is still returned; image must be
	 * non-null.
	 */
	public static StreamedJSONObject covertInitImage(ImageDescriptor image){
		StreamedJSONObject json = new StreamedJSONObject();
		try {
			json.put("width", image.getWidth());
			json.put("height", image.getHeight());
			json.put("url", image.getDNAURI(), false);
		} catch(JSONException e) {
			LogUtil.log(e);
		}
		return json;
	}
}
