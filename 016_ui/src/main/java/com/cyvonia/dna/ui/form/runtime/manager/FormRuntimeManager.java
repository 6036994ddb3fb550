/*
 * A single shared instance caches parsed form descriptions, keyed by the form's controls class.
 * Forms with the same controls class therefore receive the same root element. In development mode
 * each request parses the XML again.
 */
package com.cyvonia.dna.ui.form.runtime.manager;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.common.internal.XMLFile;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Form;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单运行时管理的类实现
 */
public class FormRuntimeManager {

	private static FormRuntimeManager INSTANCE =
		new FormRuntimeManager();
	private FormRuntimeManager(){
		
	}

	/**
	 * 取得FORM运行时管理者的实例
	 * @return FORM运行时管理者
	 */
	public static FormRuntimeManager
			getInstance(){
		return INSTANCE;
	}

	/**
	 * Entries are only added or overwritten, never removed.
	 */
	private Map<Class<?>, XMLElement> parsed = 
		new HashMap<Class<?>, XMLElement>();

	// 解析某个表单默认的FORM文件
	private void parseXML(Form<?> form){
		String xmlContent = RuntimeUtil.getXMLContent(form);
		XMLFile file = new XMLFile(xmlContent);
		parsed.put(getControlsClass(form), file.getRootElement());
	}

	private Class<?> getControlsClass(Form<?> form){
		return RuntimeUtil.getControlsClass(form);
	}

	// 尝试解析某个表单上的XML文件
	private void ensureParsed(Form<?> form){
		Class<?> controlsClass = getControlsClass(form);
		// 开发状态下，每次都重新解析一下
		if(JWTProperty.DEVOLOPE_MODE) {
			parseXML(form);
		}
		
		if(!parsed.containsKey(controlsClass)){
			parseXML(form);
		}
	}

	// 取出表单的XML描述对象
	public XMLElement getXMLElement(Form<?> form){
		ensureParsed(form);
		return parsed.get(getControlsClass(form));
	}
}
