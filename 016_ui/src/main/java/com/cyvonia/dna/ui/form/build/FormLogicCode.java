/*
 * Produces the Java source for a form's logic class from the FormLogic template, setting the form
 * name and, when a non-empty package path is given, a package declaration.
 */
package com.cyvonia.dna.ui.form.build;

import com.cyvonia.dna.ui.form.util.JavaCodeTemplate;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

public class FormLogicCode {
	private static final String FORM_NAME = "formName";	
	private static final String PACKAGE_PATH = "packagePath";
	private static JavaCodeTemplate template = new JavaCodeTemplate(TextFileDescriptor.getDescriptor("com.cyvonia.dna.ui.wt", "com/cyvonia/dna/ui/form/build/FormLogic.template"));
	
	public static String getFormLogicCode(String formName,String packagePath){
		template.addVar(FORM_NAME, formName);	
		// For example, the path a.b becomes the line package a.b; while a null or empty path sets
		// no package variable.
		if(packagePath != null && !"".equals(packagePath)){
			template.addVar(PACKAGE_PATH, new StringBuilder().append("package ").append(packagePath).append(";").toString());
		}
		return template.generateTemplate();
	}
}
