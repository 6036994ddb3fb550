/*
 * Accumulates script code, appending a newline and a tab after each added piece.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

public class ScriptBuildWriter {
	private StringBuffer scriptCode;
	public ScriptBuildWriter(){
		scriptCode=new StringBuffer();
	}
	public void addCode(String script){
		scriptCode.append(script+"\n\t");
	}
	public String getScriptCode(){
		return this.scriptCode.toString();
	}
}
