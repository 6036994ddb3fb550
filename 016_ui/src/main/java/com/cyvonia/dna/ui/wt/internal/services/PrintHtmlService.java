/*
 * Produces the HTML for printing a PrintInfo stored in the display container, using two kinds of
 * request that share one URL. Without a page-index it returns a frame page holding one iframe per
 * printer context, each pointing back at this service with its own index. With a page-index it
 * runs that printer to write one page. The print-id must match the stored PrintInfo, and the
 * container is switched with active(false) before output and deactive() after it.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.graphics.PageConfigure;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.PrintInfo;
import com.cyvonia.dna.ui.wt.widgets.Display;

public class PrintHtmlService extends UIService{
	/**
	 * Divisor turning a page size and a DPI into pixels.
	 */
	private static final float diversion = 25.4f; //标定值
	public static final PrintHtmlService INSTANCE = new PrintHtmlService();
	
	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "print-html";
	}

	public void handle(UIChannel channel) throws Throwable {
		String id = channel.getParameter("print-id");
		int pageIndex = -1;
		try {
			// A missing or non-numeric page-index leaves -1, which selects the frame page.
			pageIndex = Integer.parseInt(channel.getParameter("page-index"));
		}catch(Throwable x){
		}
		DisplayContainer displayContainer = (DisplayContainer)channel.getUIContainer();
		Display display = displayContainer.getDisplay();
		PrintInfo printInfo = (PrintInfo)displayContainer.getTempObject(PrintInfo.class);
		// A null print-id, or one that differs from the stored PrintInfo, falls through to the
		// error message.
		if(printInfo != null && printInfo.getId().equals(id)){
			displayContainer.active(false);
			if(pageIndex == -1){
				PageConfigure pageConfigure = printInfo.getPageConfigure();
				int xDPI = display.getDPI().x;
				int yDPI = display.getDPI().y;
			
				// For example, a page width of 210 at 96 DPI gives floor(210 * 96 / 25.4) = 793
				// pixels.
				int width = (int)Math.floor(pageConfigure.getPageWidth() * xDPI / diversion);
				int height = (int)Math.floor(pageConfigure.getPageHeight() * yDPI / diversion);
				
				Display.PrinterWithContext[] printerContexts = printInfo.getPrinters();
				StringBuffer htmlBuffer = new StringBuffer();
				htmlBuffer.append("<html>\r\n");
				htmlBuffer.append("<head>\r\n");
				// The script tries to write an empty header and footer and zero margins into the
				// browser's page setup registry keys through an ActiveX shell object. It does
				// nothing where that object is unavailable.
				htmlBuffer.append("<script language=javascript>\r\n" +
						"	var HKEY_Root,HKEY_Path,HKEY_Key;\r\n" + 
						"	HKEY_Root='HKEY_CURRENT_USER';\r\n" + 
						"	HKEY_Path='\\\\Software\\\\Microsoft\\\\Internet Explorer\\\\PageSetup\\\\';\r\n" + 
						"	try{\r\n" + 
						"		var Wsh=new ActiveXObject('WScript.Shell');\r\n" + 
						"		HKEY_Key='header';\r\n" + 
						"		Wsh.RegWrite(HKEY_Root+HKEY_Path+HKEY_Key,'');\r\n" + 
						"		HKEY_Key='footer';\r\n" + 
						"		Wsh.RegWrite(HKEY_Root+HKEY_Path+HKEY_Key,'');\r\n" + 
						"		HKEY_Key='margin_bottom';\r\n" + 
						"		Wsh.RegWrite(HKEY_Root+HKEY_Path+HKEY_Key,0);\r\n" + 
						"		HKEY_Key='margin_left';\r\n" + 
						"		Wsh.RegWrite(HKEY_Root+HKEY_Path+HKEY_Key,0);\r\n" + 
						"		HKEY_Key='margin_right';\r\n" + 
						"		Wsh.RegWrite(HKEY_Root+HKEY_Path+HKEY_Key,0);\r\n" + 
						"		HKEY_Key='margin_top';\r\n" + 
						"		Wsh.RegWrite(HKEY_Root+HKEY_Path+HKEY_Key,0);\r\n" + 
						"	}catch(e){}\r\n" + 
						"</script>");
				htmlBuffer.append("</head>\r\n");
				htmlBuffer.append("<body leftMargin=0 topMargin=0 rightMargin=0 bottomMargin=0 onload=\"fnInit();\">\r\n");
				htmlBuffer.append("<table width="+width+" border=0 cellspacing=0 cellpadding=0>\r\n");
				for(int i=0;i<printerContexts.length;i++){
						// Each row gets the computed page height and an iframe whose URL carries
						// page-index i, so the browser loads each page as a separate request. The
						// margins go into the padding style as bare numbers.
						htmlBuffer.append("<tr height="+height+"><td>" +
								"<iframe width=\"100%\" src=\""+buildPageUrl(channel.getUIContainer(), printInfo, i)+"\" " +
										"height=\"100%\" frameborder=0 " +
												"style=\"padding:"+pageConfigure.getLeftMargin()+" "+pageConfigure.getTopMargin()+" "+pageConfigure.getRightMargin()+" "+pageConfigure.getBottomMargin()+"\"></iframe>" +
								"</td></tr>\r\n");
			
				}
				htmlBuffer.append("</table>\r\n");
				htmlBuffer.append("</body>\r\n");
				htmlBuffer.append("<script>\r\n");
				htmlBuffer.append("	function fnInit() {\r\n");
				// Printing starts from the body's onload handler, once the page and its frames
				// have loaded.
				htmlBuffer.append(" 	window.print();\r\n");
				htmlBuffer.append(" 	\r\n");
				htmlBuffer.append(" 	\r\n");
				htmlBuffer.append(" 	\r\n");
				htmlBuffer.append(" 	\r\n}");
				htmlBuffer.append("</script>\r\n");
				htmlBuffer.append("</html>");
				channel.getWriter().print(htmlBuffer.toString());
			}else{
			    // The printer at the given index writes its page straight to the response writer.
			    printInfo.getPrinters()[pageIndex].run(channel.getContext(), channel.getWriter());
			}
			displayContainer.deactive();
		}else{
			channel.getWriter().print("输出打印内容错误，请在打印内容输出完成前不要操作界面！！！");
		}
	}
	
	public static final String buildUrl(UIContainer container,PrintInfo printInfo){
		return container.buildUIServiceBaseUrl(PrintHtmlService.INSTANCE.getId()) + "&print-id="+printInfo.getId();
	}

	private static final String buildPageUrl(UIContainer container,PrintInfo printInfo,int pageIndex){
		// Appends the page index to the print URL; for example, index 2 adds "&page-index=2".
		return buildUrl(container, printInfo) + "&page-index="+pageIndex;
	}
	
}
