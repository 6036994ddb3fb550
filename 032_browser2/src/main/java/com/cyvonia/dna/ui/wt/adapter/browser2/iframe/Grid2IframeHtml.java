/*
 * Writes a grid element's HTML into the iframe through the html creator of the grid's registered
 * adapter. The asynchronous creator is chosen only when the style bit is set and the named system
 * property is "true"; otherwise the regular creator is used. The cast must match the creator the
 * adapter actually returns, and a null creator writes nothing.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.Grid2Adapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.Grid2AsyncHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.Grid2HtmlCreator;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class Grid2IframeHtml implements IframeHtmlInterface {

	@Override
	public void handle(IOContextImpl ioContext, WidgetElement element) {
		Grid2Adapter ga = (Grid2Adapter) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(element.getClass());
		// style bit selecting the asynchronous grid
		if((element.getStyle() & 0x20000000) != 0
				&& Boolean.getBoolean("com.cyvonia.dna.ui.grid.ie8.async")){
			Grid2AsyncHtmlCreator htmlCreator = (Grid2AsyncHtmlCreator) ga
					.getHtmlCreator((Grid2Element) element);
			if(htmlCreator != null){
			   htmlCreator.doGridCreateHtml((Grid2Element) element, ioContext.getTagBuilder(), true);
			}
		}else{
			Grid2HtmlCreator htmlCreator = (Grid2HtmlCreator) ga
					.getHtmlCreator((Grid2Element) element);
			if(htmlCreator != null){
			   htmlCreator.doGridCreateHtml((Grid2Element) element, ioContext.getTagBuilder(), true);
			}			
		}
	}
}
