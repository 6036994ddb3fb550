/*
 * Descriptor built from an id and script text held in memory, with optional JSON arguments.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import org.json.JSONObject;

/**
 * 基于内存中的js脚本实体
 * 
 *
 */
public class MemoryScriptDescriptor extends AScriptDescriptor{
	public MemoryScriptDescriptor(String id, String scriptBody){
		// The arguments are null when not given.
		this(id,scriptBody,null);
	}
	public MemoryScriptDescriptor(String id, String scriptBody,JSONObject params){
		this.setId(id);
		this.setScriptBody(scriptBody);
		this.setArgs(params);
	}
}
