/*
 * Eager singleton: when the class loads, it reads the UTF-8 resource language.xml beside this
 * class and turns each enabled languageItem element into a LanguageItem, kept in file order.
 */
package com.cyvonia.dna.ui.common.internal;

import com.cyvonia.dna.ui.common.language.Language;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 语言管理器
 */
public class LanguageManager {

	private static LanguageManager instance = new LanguageManager();

	private Vector<Language> ls;
    
	private LanguageManager() {
		
		try {
			String content = IOUtil.readStream(this.getClass().getResourceAsStream("language.xml"),"UTF-8");
			XMLFile file = new XMLFile(content);
			XMLElement[] languages = file.getRootElement().getElementsByTagName("languageItem");
			ls = new Vector<Language>();
			for(int i=0;i<languages.length;i++){
				// Only use="false" disables an item; a missing use attribute keeps it.
				if("false".equals(languages[i].getAttribute("use"))){
					continue;
				}
				LanguageItem item = new LanguageItem(languages[i].getId(),languages[i].getAttribute("value"),languages[i].getAttribute("englishValue"));
				// Order is the index among all languageItem elements, so disabled ones leave gaps:
				// with the second of three disabled, the orders are 0 and 2.
				item.setOrder(i);
	    	   ls.add(item);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单例
	 * @return 语言管理器实例
	 */
	public static LanguageManager getInstance() {
		return instance;
	}

	/**
	 * 返回支持的语言
	 * @return 支持的语言
	 */
	public Language[] getSupportLanguage() {

		return this.ls.toArray(new Language[0]);
	}
}
