/*
 * Collects generated Java code for a form's controls and fills it into the FormControls template.
 * Callers use initForm first, then addImportCode and addControlCode while the form is processed,
 * and getJavaCode last, which writes the import lines and control code into the template and
 * renders it.
 */
package com.cyvonia.dna.ui.form.build;

import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.util.JavaCodeTemplate;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ControlsBuildWriter {
	private static final String FORM_NAME = "formName";	
	private static final String PACKAGE_PATH = "packagePath";
	private static final String IMPORT_CODE = "import";	
	private static final String CONTROLS_CODE = "controls";
	
	List<String> imports = new ArrayList<String>();
	private StringBuffer importCode = new StringBuffer("");
	private StringBuffer controlsCode = new StringBuffer("");
	
	/**
	 * The template is static, so every writer instance sets its variables on the same shared
	 * object.
	 */
	private static JavaCodeTemplate template = new JavaCodeTemplate(TextFileDescriptor.getDescriptor("com.cyvonia.dna.ui.wt", "com/cyvonia/dna/ui/form/build/FormControls.template"));

	public void initForm(Source formSource){	
		template.addVar(FORM_NAME, formSource.getFormName());
		if(formSource.getPackagePath() != null && !"".equals(formSource.getPackagePath())){
			template.addVar(PACKAGE_PATH, new StringBuilder().append("package ").append(formSource.getPackagePath()).append(";").toString());
		}
	}
	public void addImportCode(String importStr){
		// Linear scan keeps imports unique: adding a name already in the list is ignored, and
		// first-seen order is kept.
		for(String im : imports){
			if(importStr.equals(im)){
				return;
			}
		}
		imports.add(importStr);
	}
	public void addControlCode(String controlDefine){
		controlsCode.append(new StringBuilder().append(controlDefine).append("\n\t").toString());
	}
	
	public String getJavaCode(){
		// importCode is never cleared, so a second getJavaCode call appends every import again
		// after the first set.
		for(String im : imports){
			importCode.append(new StringBuilder().append("import ").append(im).append(";\n").toString());
		}
		template.addVar(IMPORT_CODE, importCode.toString());
		template.addVar(CONTROLS_CODE, controlsCode.toString());
		return template.refreshTemplate();
	}
}
