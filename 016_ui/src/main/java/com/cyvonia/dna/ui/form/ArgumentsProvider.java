/*
 * Abstract source of named argument values, looked up by name and listable by name.
 */
package com.cyvonia.dna.ui.form;

/**
 * 工程相关联的参数提供
 */
public abstract class ArgumentsProvider {
	
	public abstract Object getArgument(final String argumentName);
	
	public abstract String[] getArgumentNames();
	
}
