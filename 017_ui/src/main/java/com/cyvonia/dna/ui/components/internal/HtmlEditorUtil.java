/*
 * Rewrites an HTML page so that clicking chosen tags passes the clicked element to the browser
 * function named by FUNCTION_NAME. For each tag name, a script finds every matching element and
 * gives it an onclick handler. That handler builds a JSON-like string of the node name and each
 * attribute's name and value.
 */
package com.cyvonia.dna.ui.components.internal;

import java.util.List;

public class HtmlEditorUtil {
	// 注册到浏览器的函数的名称
	public static final String FUNCTION_NAME = "informServer";
	// 为tagList中的每个标签注册事件
	private static final String attachJS = "for(var tagIndex=0; tagIndex<tagList.length; tagIndex++) {\r\n" + 
			"\ttagList[tagIndex].onclick = function() {\r\n" + 
			"\t\tvar params = '{\"nodeName\":\"' + this.nodeName + '\",';\r\n" + 
			"\t\tparams += '\"attributes\":[';\r\n" + 
			"\t\tfor(var attrIndex=0; attrIndex<this.attributes.length; attrIndex++) {\r\n" + 
			"\t\t\tif(attrIndex != 0) {\r\n" + 
			"\t\t\t\tparams += ',';\r\n" + 
			"\t\t\t}\r\n" + 
			"\t\t\tparams += '{\"' + this.attributes[attrIndex].nodeName + '\":\"' + this.attributes[attrIndex].value + '\"}';\r\n" + 
			"\t\t}\r\n" + 
			"\t\tparams += ']}';\r\n" + 
			"\t\t" + FUNCTION_NAME + "(params);\r\n" + 
			"\t}\r\n" + 
			"}\r\n";

	/**
	 * 处理浏览器中加载的html，为需要注意的标签注册点击事件
	 * @param html 原始html
	 * @param attentionTagList 需要注意的标签表
	 * @return 经过处理的html
	 */
	public static String processHtml(String html, List<String> attentionTagList) {
		if (attentionTagList == null || attentionTagList.size() == 0)
			return html;
		// 设置待追加到html中的js代码
		StringBuffer sb = new StringBuffer();
		// 取body结束标签的位置
		int index = html.indexOf("</body>") + 7;
		// The script goes right after the closing body tag, so it runs once the body's elements
		// already exist.
		sb.append(html.substring(0, index));
		sb.append("<script>");
		sb.append("var tagList;\r\n");
		for (String tagName : attentionTagList) {
			// tagList is reassigned before each copy of the shared loop text, which walks whatever
			// tagList holds at that point. For example, [a, img] emits two lookup-and-loop pairs.
			sb.append("tagList = document.getElementsByTagName(\"" + tagName + "\");\r\n");
			sb.append(attachJS);
		}
		sb.append("</script>");
		sb.append(html.substring(index));
		return sb.toString();
	}
}
