/*
 * Stores style properties in insertion order, keyed by a property name that may carry a state
 * suffix such as hover. Every typed setter funnels into the private set, where a null value
 * removes the key, so the map never holds null. Equality and hash come from the map, so two
 * instances with the same entries are equal whatever order the entries were added in.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 样式属性集合：属性名（带状态后缀，如background_hover）到值（Color、Font、CBorder、Cursor、ImageDescriptor、ImageBorder）
 */
public class CssStyles implements Serializable {
	private static final long serialVersionUID = 20080722L;

	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	/**
	 * 属性名与状态后缀（active、hover等，空为常态）合成样式名
	 */
	public static String getCssStyleName(String name, String stateSuffix) {
		// A null or empty suffix gives the plain name: ("background", "hover") gives
		// "background_hover", and ("background", null) gives "background".
		if (stateSuffix == null || stateSuffix.length() == 0) {
			return name;
		}
		return name + "_" + stateSuffix;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Names come out in the order they were first added; putting an existing key again keeps its
	 * place, but removing it and adding it again moves it to the end.
	 */
	public Iterator<String> iteratorPropertyName() {
		return properties.keySet().iterator();
	}

	public void removeProperty(String name) {
		properties.remove(name);
	}

	private void set(String name, Object value) {
		// Null clears the entry instead of storing null, so a null from getProperty always means
		// the property is not set.
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}

	/**
	 * The overloads only restrict the value types that can be stored; all of them share one map
	 * keyed by name.
	 */
	public void setProperty(String name, Color value) {
		set(name, value);
	}

	public void setProperty(String name, Font value) {
		set(name, value);
	}

	public void setProperty(String name, ImageDescriptor value) {
		set(name, value);
	}

	public void setCssStyle(String name, Color value) {
		set(name, value);
	}

	public void setCssStyle(String name, Font value) {
		set(name, value);
	}

	public void setCssStyle(String name, Cursor value) {
		set(name, value);
	}

	public void setCssStyle(String name, CBorder value) {
		set(name, value);
	}

	public void setCssStyle(String name, ImageDescriptor value) {
		set(name, value);
	}

	public void setCssStyle(String name, ImageBorder value) {
		set(name, value);
	}

	/**
	 * Each state setter builds its key with getCssStyleName, so setBackground("hover", c) stores c
	 * under "background_hover".
	 */
	public void setBackground(String stateSuffix, Color color) {
		set(getCssStyleName("background", stateSuffix), color);
	}

	public void setForeground(String stateSuffix, Color color) {
		set(getCssStyleName("foreground", stateSuffix), color);
	}

	public void setBackimage(String stateSuffix, ImageDescriptor image) {
		set(getCssStyleName("backimage", stateSuffix), image);
	}

	public void setFont(String stateSuffix, Font font) {
		set(getCssStyleName("font", stateSuffix), font);
	}

	public void setCursor(String stateSuffix, Cursor cursor) {
		set(getCssStyleName("cursor", stateSuffix), cursor);
	}

	public void setBorder(String stateSuffix, CBorder border) {
		set(getCssStyleName("border", stateSuffix), border);
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof CssStyles
				&& ((CssStyles) object).properties.equals(this.properties);
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}
}
