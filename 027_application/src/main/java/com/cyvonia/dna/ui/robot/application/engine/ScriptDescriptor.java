/*
 * Describes a script by its body, id, name and parameters.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * js脚本描述实体接口
 * 
 *
 */
public interface ScriptDescriptor {
	
	public String getScriptBody();
	
	public String getId();
	
	public Object getParams();
	
	public String getName();
}
