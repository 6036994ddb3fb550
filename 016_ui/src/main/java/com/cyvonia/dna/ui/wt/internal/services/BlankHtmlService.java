/*
 * Serves a small HTML page with an empty body and a script that lets the embedding page drive it,
 * either as an editable area or as a display surface. The contentEditable request parameter
 * chooses which of two fixed pages handle writes, and nothing else in the request changes the
 * output. INSTANCE holds no state, and the response is never cached.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;

public class BlankHtmlService implements Service{
	public static final BlankHtmlService INSTANCE = new BlankHtmlService();
	public static final String SERVICE_ID = "blank-html";
	
	public String getId() {
		return SERVICE_ID;
	}

	public boolean canCache(Channel channel) {
		return false;
	}

	public void handle(Channel channel) throws Throwable {
		// Only the exact string "true" selects the editable page; a missing parameter, "TRUE" or
		// "1" gives the display page.
		boolean contentEditable = "true".equals(channel.getParameter("contentEditable"));
		StringBuffer htmlBuffer = new StringBuffer();
		if(contentEditable){
			htmlBuffer.append("<html>\r\n");
			htmlBuffer.append("<script>\r\n");
			// The wrapper passes false as the second argument to document.execCommand, so callers
			// supply only the command name and its value.
			htmlBuffer.append("	function execCommand(command,value) {\r\n");
			htmlBuffer.append("		document.execCommand(command,false,value);\r\n");
			htmlBuffer.append("	}\r\n");
			htmlBuffer.append("	window.setContent = function(content) {\r\n");
			htmlBuffer.append("		document.body.innerHTML = content;\r\n");
			htmlBuffer.append("	};\r\n");
			htmlBuffer.append("</script>\r\n");
			// The body is switched to editable in onload, after the document has loaded.
			htmlBuffer.append("<body onload=\"document.body.contentEditable = true;\"></body></html>");
		}else{
			htmlBuffer.append("<html>\r\n");
			htmlBuffer.append("<script>\r\n");
			htmlBuffer.append("	window.setContent = function(content) {\r\n");
			htmlBuffer.append("		document.body.innerHTML = content;\r\n");
			htmlBuffer.append("	}\r\n");
			htmlBuffer.append("	function setBodyMargin(left,right,top,bottom) {\r\n");
				htmlBuffer.append("		document.body.topMargin = top+'px';\r\n");
				htmlBuffer.append("		document.body.rightMargin = right+'px';\r\n");
				htmlBuffer.append("		document.body.bottomMargin = bottom+'px';\r\n");
				htmlBuffer.append("		document.body.leftMargin = left+'px';\r\n");
			htmlBuffer.append("	}\r\n");
			htmlBuffer.append("	function setBodyScroll(scroll) {\r\n");
			htmlBuffer.append("		document.body.scroll = scroll;\r\n");
			htmlBuffer.append("	}\r\n");
			htmlBuffer.append("	function getElementBound(id) {\r\n");
			htmlBuffer.append("		var element;\r\n");
			// With a null or empty id the bound covers the whole body scroll area from origin 0:0.
			// Otherwise the element's client rectangle is used: for example, left 10, top 20,
			// right 110 and bottom 70 yield "10:20:100:50".
			htmlBuffer.append("		if(id == null || id == ''){\r\n");
			htmlBuffer.append("			var w = document.body.scrollWidth;\r\n");
			htmlBuffer.append("			var h = document.body.scrollHeight;\r\n");
			htmlBuffer.append("			return '0:0:'+w+':'+h;\r\n");
			htmlBuffer.append("		}\r\n");
			htmlBuffer.append("		element = document.getElementById(id);\r\n");
			htmlBuffer.append("		var rect = element.getBoundingClientRect();\r\n");
			htmlBuffer.append("		return rect.left + ':' + rect.top + ':'+ (rect.right-rect.left) + ':' + (rect.bottom-rect.top);\r\n");
			htmlBuffer.append("	}\r\n");
			htmlBuffer.append("</script>\r\n");
			htmlBuffer.append("<body></body></html>");
		}
		channel.getWriter().write(htmlBuffer.toString());
	}

}
