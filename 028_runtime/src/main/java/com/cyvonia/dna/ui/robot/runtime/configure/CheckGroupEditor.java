/*
 * Check group editor: built from a JSONObject, it reports type MultiCheckGroup and that object's
 * JSON text; built from a string array, it reports CheckGroup and the values joined with commas.
 */
package com.cyvonia.dna.ui.robot.runtime.configure;

import com.cyvonia.dna.ui.robot.runtime.util.RobotUtil;

import org.json.JSONObject;

public class CheckGroupEditor extends EditorDescriptor {

	private String[] values;
	
	JSONObject itemGroups; 
	public CheckGroupEditor(String[] values) {
		this.values = values;
	}
	
	public CheckGroupEditor(JSONObject items) {
		this.itemGroups = items;
	}

	@Override
	public String getValue() {
		if(itemGroups !=null)
			return itemGroups.toString();
		return RobotUtil.combineStrings(values, ",");
	}

	@Override
	public String getType() {
		if(itemGroups !=null)
			return "MultiCheckGroup";
		return "CheckGroup";
	}

}
