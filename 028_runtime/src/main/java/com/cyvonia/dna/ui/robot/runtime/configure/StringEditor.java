/*
 * Free text editor: type Text, value always null.
 */
package com.cyvonia.dna.ui.robot.runtime.configure;

public class StringEditor extends EditorDescriptor {

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public String getType() {
		return "Text";
	}

}
