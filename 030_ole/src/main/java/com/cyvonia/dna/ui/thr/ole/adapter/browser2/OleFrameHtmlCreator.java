/*
 * Renders an OleFrame as an IFRAME named by the element id. It fills its container and loads the
 * oleframe UI service with eid, the descriptor's id and isWebBrowser=true.
 */
package com.cyvonia.dna.ui.thr.ole.adapter.browser2;

import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;

public class OleFrameHtmlCreator extends ControlHtmlCreator<OleFrameElement>{
	
	public static final OleFrameHtmlCreator INSTANCE = new OleFrameHtmlCreator();
	
	public void doCreateHtml(OleFrameElement widgetElement, TagBuilder builder) {
		
		OleDescriptor ole=widgetElement.getOleInfo();

		// Example: for base B, eid 12 and id a_1.0_x.ole_2, the src is
		// B&eid=12&oleId=a_1.0_x.ole_2&isWebBrowser=true.
		String url=widgetElement.getUIContainer().buildUIServiceBaseUrl("oleframe")+"&eid="+widgetElement.getEid()+"&oleId="+ole.getId()+"&isWebBrowser=true";
     	
    	builder.beginTag("IFRAME")
        .setAttribute("name", widgetElement.getEid())
        .setAttribute("allowTransparency", "true")
        .setAttribute("frameborder", "0")
        .setAttribute("src", url)
        .beginStyle()
	        .setStyle("width", "100%")
	        .setStyle("height", "100%");
	   final String filter = (String) widgetElement.getParameter("filter");
	   // The filter parameter becomes a CSS filter only when it is non-null and non-empty.
	   if (filter != null && !"".equals(filter)) {
	        builder.setStyle("filter", filter);
	   }
	        
        builder.endStyle().v();

        builder.endTag("IFRAME");
	}

}
