/*
 * Writes an HTML body telling the user their browser is too old, followed by a list of browsers
 * with download links. Entries come from BrowserRegistry, and only those whose notice is effective
 * are shown. Type and version are printed with no separator, so the list can be empty when every
 * entry is hidden. Three built-in entries are listed only when the registry holds no entries at
 * all.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.browser;

import com.cyvonia.dna.ui.engine.UIChannel;

import java.io.PrintWriter;

public class ExceptionPrinter {
	
	public static void print(UIChannel channel) throws Throwable{
		String message = "您的浏览器版本过低，请选择安装以下浏览器!";
		
		PrintWriter out = channel.getWriter();

		out.println("<body style=\"background-color:#cccccc;\">");
		out.println("<center>");
		out.println("<div style=\"width:600px;height:200px;border:1px gray solid;margin-top:30px;background-color:white;overflow:hidden;\">");
		out.println("<div style=\"width:80%;height:80%;margin-top:30px; text-align:left;\"> ");
		out.print("<div style=\"color:red; text-align:center;\"> ");
		out.print(message);
		out.println("</div>");
		out.println("<HR>");
		out.println("<div>");
		BrowserRegistry br=BrowserRegistry.getInstance();
		if(br.length()>0){
			for(int i=0;i<br.length();i++){
				SupportableBrowser sb=br.get(i);
				if(sb.isNoticeEffective()){
					out.println("<li style='line-height:25px'>");
						out.println(sb.getType()+sb.getVersion());
						out.println("<a href='");
						out.println(sb.getDownloadURL());
						out.println("'>下载</a>");
					out.println("</li>");
				}
			}
		}
		else{
			// Fallback list used when no browser was configured, with one fixed entry per index 0,
			// 1 and 2.
			for(int i=0;i<3;i++){
				out.println("<li style='line-height:25px'>");
				if(i==0){
					out.println("IE7或以上");
					out.println("<a href='http://www.microsoft.com/china/windows/downloads/ie/getitnow.mspx'>下载</a>");
				}
				else if(i==1){
					out.println("Chrome27或以上");
					out.println("<a href='http://www.google.cn/intl/zh-CN/chrome/browser'>下载</a>");
				}
				else{
					out.println("Firefox3或以上");
					out.println("<a href='http://www.mozillaonline.com'>下载</a>");
				}
					
				out.println("</li>");
			}
		}
		
		out.println("</div>");
		out.println("</div>");
		out.println("</div>");
		out.println("</center>");
		out.println("</body>");
	}

}
