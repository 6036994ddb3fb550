/*
 * Base for config editors, each reporting a type name and a value string.
 */
package com.cyvonia.dna.ui.robot.runtime.configure;

public abstract class EditorDescriptor {

	abstract public String getValue();
	abstract public String getType();
}
