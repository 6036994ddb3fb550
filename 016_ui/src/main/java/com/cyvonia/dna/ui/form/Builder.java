package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.build.BuildException;

import org.xml.sax.ErrorHandler;

public interface Builder {
	
	public enum BuilderType {
		ParseType,
		ValidateType
	}
	
	/**
	 * 相关控件内部代码
	 * @param source 表单描述源对象
	 * @return
	 * @throws BuildException
	 */
	public String buildFomControls(Source source, ErrorHandler eh) throws BuildException;

	/**
	 * 相关控件内部代码
	 * @param source 表单描述源对象
	 * @return
	 * @throws BuildException
	 */
	public String buildFormControls(Source source) throws BuildException;
	
	/**
	 * 相关逻辑内部代码
	 * @param source 表单描述源对象
	 * @return
	 * @throws BuildException
	 */
	public String buildFormLogic(Source source) throws BuildException;
}
