/*
 * Script descriptor whose getScriptBody always returns null.
 */
package com.cyvonia.dna.ui.robot.application.engine;

public class FileScriptDescriptor extends AScriptDescriptor{

	@Override
	public String getScriptBody() {
		return null;
	}

}
