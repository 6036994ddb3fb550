/*
 * Collects the pieces of a generated form logic class and fills them into the FormLogic template.
 * The StringBuilder parts accumulate across calls, while the String parts are replaced by each
 * setter and default to empty text. getLogicCode rewrites control references in listeners,
 * actions, code, initedCode and disposeCode through TransformCtrRef, and passes the other parts
 * unchanged.
 */
package com.cyvonia.dna.ui.form.transform;

import com.cyvonia.dna.ui.form.util.JavaCodeTemplate;
import com.cyvonia.dna.ui.form.util.TransformCtrRef;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.Vector;

/**
 * 转换生成的表单逻辑代码的各部分，由FormLogic模板合成表单类
 */
public class TransformWriter {

	private static final String FORM_NAME = "formName";
	private static final String PACKAGE_PATH = "packagePath";

	private final StringBuilder importCode = new StringBuilder();
	private final StringBuilder paramDefine = new StringBuilder();
	private final StringBuilder listeners = new StringBuilder();
	private final StringBuilder actions = new StringBuilder();
	private final StringBuilder code = new StringBuilder();
	private final StringBuilder initCode = new StringBuilder();
	private String paramInit = "";
	private String paramInitInvoke = "";
	private String initedCode = "";
	private String initedInvoke = "";
	private String disposeCode = "";
	private String disposeInvoke = "";

	public void addImportCode(String importCode) {
		// Skipped when the text already appears anywhere in the buffer, even inside a longer
		// import.
		if (this.importCode.indexOf(importCode) < 0) {
			this.importCode.append(importCode);
		}
	}

	public void addParamDefine(String define) {
		this.paramDefine.append(define);
	}

	public void addListener(String listener) {
		this.listeners.append(listener);
	}

	public void addActionCode(String action) {
		this.actions.append(action);
	}

	public void addCode(String code) {
		// Each block is followed by a blank line, so consecutive blocks stay separated.
		this.code.append(code).append("\n\n");
	}

	public void addInitCode(String code) {
		// Each statement ends with a newline and two tabs, so the next one starts indented on its
		// own line.
		this.initCode.append(code).append("\n\t\t");
	}

	public void setParamInit(String paramInit) {
		this.paramInit = paramInit;
	}

	public void setParamInitInvoke(String paramInitInvoke) {
		this.paramInitInvoke = paramInitInvoke;
	}

	public void setInitedCode(String initedCode) {
		this.initedCode = initedCode;
	}

	public void setInitedInvoke(String initedInvoke) {
		this.initedInvoke = initedInvoke;
	}

	public void setDisposeCode(String disposeCode) {
		this.disposeCode = disposeCode;
	}

	public void setDisposeInvoke(String disposeInvoke) {
		this.disposeInvoke = disposeInvoke;
	}

	/**
	 * 合成表单逻辑类；用户代码中对控件的引用改为controls.控件
	 */
	public String getLogicCode(String formName, String packagePath, Vector<String> ctrRefs) {
		// The template is loaded again on each call, so every call starts from fresh variables.
		JavaCodeTemplate template = new JavaCodeTemplate(TextFileDescriptor.getDescriptor(
				"com.cyvonia.dna.ui.wt", "com/cyvonia/dna/ui/form/build/FormLogic.template"));
		template.addVar(FORM_NAME, formName);
		// The package declaration is added only for a non-empty path; a null or empty path adds no
		// packagePath variable.
		if (packagePath != null && !"".equals(packagePath)) {
			template.addVar(PACKAGE_PATH, "package " + packagePath + ";");
		}
		template.addVar("import", importCode.toString());
		template.addVar("paramDefine", paramDefine.toString());
		template.addVar("listeners", TransformCtrRef.transform(listeners.toString(), ctrRefs));
		template.addVar("actions", TransformCtrRef.transform(actions.toString(), ctrRefs));
		template.addVar("code", TransformCtrRef.transform(code.toString(), ctrRefs));
		template.addVar("paramInit", paramInit);
		template.addVar("paramInitInvoke", paramInitInvoke);
		// initCode, paramInit and the invoke parts are inserted as given, without reference
		// rewriting.
		template.addVar("initCode", initCode.toString());
		template.addVar("initedCode", TransformCtrRef.transform(initedCode, ctrRefs));
		template.addVar("initedInvoke", initedInvoke);
		template.addVar("disposeCode", TransformCtrRef.transform(disposeCode, ctrRefs));
		template.addVar("disposeInvoke", disposeInvoke);
		return template.generateTemplate();
	}
}
