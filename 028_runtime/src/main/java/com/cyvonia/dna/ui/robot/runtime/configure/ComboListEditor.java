/*
 * Single-choice combo list editor; its value is the options joined with commas, and its type is
 * ComboListSingle.
 */
package com.cyvonia.dna.ui.robot.runtime.configure;

import com.cyvonia.dna.ui.robot.runtime.util.RobotUtil;

public class ComboListEditor extends EditorDescriptor {

	private String[] values;

	public ComboListEditor(String[] values) {
		this.values = values;
	}

	@Override
	public String getValue() {
		return RobotUtil.combineStrings(values, ",");
	}

	@Override
	public String getType() {
		return "ComboListSingle";
	}

}
