/*
 * Writes a GridElement's HTML into the iframe's tag builder, choosing the asynchronous or normal
 * HTML creator by testing one style bit on the element. The adapter is looked up by the element's
 * class from BrowserUIAdapterFactory and must be a GridAdapter; if it returns no creator, nothing
 * is written.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.GridAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridAsyncHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridHtmlCreator;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class GridIframeHtml implements IframeHtmlInterface {

	@Override
	public void handle(IOContextImpl ioContext,WidgetElement element) {
		
		GridAdapter adapter = (GridAdapter) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(element.getClass());
		// asynchronous grid style bit
		if((element.getStyle()&0x20000000)!=0){
			// The creator is cast to the type that matches the style bit, so the adapter must
			// return a GridAsyncHtmlCreator here and a GridHtmlCreator in the other branch.
			GridAsyncHtmlCreator htmlCreator = (GridAsyncHtmlCreator) adapter.getHtmlCreator((GridElement)element);
			if (htmlCreator != null) {
				htmlCreator.doGridCreateHtml((GridElement) element, ioContext.getTagBuilder(),true);
			}
		}else{
			GridHtmlCreator htmlCreator = (GridHtmlCreator) adapter.getHtmlCreator((GridElement)element);
			if (htmlCreator != null) {
				htmlCreator.doGridCreateHtml((GridElement) element, ioContext.getTagBuilder(),true);
			}
		}
	
	}

}
