/*
 * Measures the pixel width and height of a string in a given font by turning the toolkit font into
 * an AWT font and obtaining font metrics reflectively, choosing how to obtain them from the Java
 * specification version.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.common.internal.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import sun.font.FontDesignMetrics;

public class GraphicsContext {
	public static Point computeSize(Font font, String str) {
		java.awt.Font f = convertJWTFont2AWTFont(font);
		FontDesignMetrics fm = null;
		String jdkVersion = System.getProperty("java.specification.version");
		if(jdkVersion==null)jdkVersion = "1.5";
		// Only these three version strings call the static getMetrics(Font); any other value,
		// including the "1.5" fallback used when the property is absent, calls the public Font
		// constructor instead.
		if(jdkVersion.equals("1.6")||jdkVersion.equals("1.7")||jdkVersion.equals("1.8")){
			try {
				Method m = FontDesignMetrics.class.getMethod("getMetrics",java.awt.Font.class);
				fm = (FontDesignMetrics)m.invoke(null,f);
			}catch (Exception e) {
				LogUtil.log(e);
			}
		}
		else{
			try {
				Constructor<FontDesignMetrics> cons = FontDesignMetrics.class.getConstructor(java.awt.Font.class);
				fm = (FontDesignMetrics) cons.newInstance(f);
			} catch (Exception e) {
				LogUtil.log(e);
			}
		}
		// The width comes from stringWidth over the whole string and the height from the font's
		// line height.
		Point point = new Point(fm.stringWidth(str), fm.getHeight());
		return point;
	}

	public static java.awt.Font convertJWTFont2AWTFont(
			com.cyvonia.dna.ui.wt.graphics.Font font) {

		// Name, style and size are copied field by field into a new AWT font.
		java.awt.Font f = new java.awt.Font(font.getName(), font.getStyle(),
				 font.getSize());
		return f;
	}
	
	
}
