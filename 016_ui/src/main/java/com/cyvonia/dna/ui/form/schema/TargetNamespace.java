/*
 * Target namespaces of the form schemas, each holding its URI; parse accepts either that URI or
 * the constant's name.
 */
package com.cyvonia.dna.ui.form.schema;

/**
 * 表单模式的目标命名空间
 */
public enum TargetNamespace {

	FormNamespace("http://www.formvendor.example/UI/Form");

	private final String uri;

	private TargetNamespace(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	/**
	 * 按命名空间URI或名称取目标命名空间，不能识别时为null
	 */
	public static TargetNamespace parse(String value) {
		if (value == null) {
			return null;
		}
		// Whitespace is trimmed first, so " FormNamespace " matches the constant by name.
		value = value.trim();
		for (TargetNamespace ns : values()) {
			if (ns.uri.equals(value) || ns.name().equals(value)) {
				return ns;
			}
		}
		return null;
	}
}
