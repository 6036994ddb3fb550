/*
 * Checked exception for form build failures; the path constructors put the form's file path into a
 * fixed message, and one also chains the underlying cause.
 */
package com.cyvonia.dna.ui.form.build;

public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException() {
		super();
	}
	  public BuildException(String filePath){
		  super("This form "+filePath+" builde error.");
	  }
	  public BuildException(String filePath,Exception e){
		  super("This form "+filePath+" builde error.",e);
	  }
}
