/*
 * Mutable bean for one entry of a style sheet: a type, a name, the optional names it extends, and
 * its CssStyles value. DisplayContainer looks entries up by name.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

/**
 * 样式表中的一条样式定义：类型0为控件名（如Button），1为样式类名（.name）
 */
public class CssStylesDefine implements Serializable {
	private static final long serialVersionUID = 20080722L;

	private int type;

	private String name;

	private String[] extendNames;

	private CssStyles value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getExtendNames() {
		return extendNames;
	}

	public void setExtendNames(String[] extendNames) {
		this.extendNames = extendNames;
	}

	public CssStyles getValue() {
		return value;
	}

	public void setValue(CssStyles value) {
		this.value = value;
	}
}
