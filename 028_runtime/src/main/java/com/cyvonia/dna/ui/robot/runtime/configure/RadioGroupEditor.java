/*
 * Radio group editor; its value is the choices joined with commas, and its type is RadioGroup.
 */
package com.cyvonia.dna.ui.robot.runtime.configure;

import com.cyvonia.dna.ui.robot.runtime.util.RobotUtil;

public class RadioGroupEditor extends EditorDescriptor {

	private String[] values;
    
	public RadioGroupEditor(String[] values){
		this.values = values;
	}
	@Override
	public String getValue() {
		return RobotUtil.combineStrings(values, ",");
	}

	@Override
	public String getType() {
		return "RadioGroup";
	}

}
