/*
 * Lays out top-level window elements on the server before their HTML is built, sizing and centring
 * them within the client's view, and picks a bordered or borderless HTML creator from the element
 * style. doRenderAdd sets a one-shot parameter before calling serverLayout so the first layout in
 * URL mode can be skipped; serverLayout always clears it.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WindowHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WindowNoTrimHtmlCreator;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;

public class WindowAdapter extends CompositeAdapter<WindowElement> {
	private static final String WINDOW_INIT = "_window_init";

	/**
	 * The creator chosen here also supplies the border and title sizes used by serverLayout.
	 */
	@Override
	public WindowHtmlCreator getHtmlCreator(WindowElement element) {
		// 无边框样式
		if((element.getStyle() & 0x20) != 0){
			return WindowNoTrimHtmlCreator.INSTANCE;
		}
		return WindowHtmlCreator.INSTANCE;
	}
	
	
	
	@Override
	protected void doRenderAdd(IOContextImpl ioContext, WindowElement element,
			boolean addByParent, boolean append) {
		// serverLayout removes this flag, so any later layout always recomputes.
		element.setParameter(WINDOW_INIT, true);
		serverLayout(element);
		super.doRenderAdd(ioContext, element, addByParent, append);
	}
	
	@Override
	public void serverLayout(WindowElement element) {
		ClientInfo clientInfo = element.getUIContainer().getClientInfo();
		Boolean init = (Boolean) element.getParameter(WINDOW_INIT);
		// Recompute unless this is the initial render in URL mode.
		if(init == null || init != true || !DisplayContainer.isURLMode(element)){
			 Rectangle bounds = element.getRectangle();
			 Rectangle rect = new Rectangle(0, 0, 0, 0);
			
			// Content size priority: maximized fills the view, pack uses the computed preferred
			// size, missing or zero-size bounds default to 400 by 300, otherwise the current
			// bounds.
			Object b = element.getMaximum();
			if(b != null && (Boolean) b){
				rect.width = clientInfo.getViewWidth();
				rect.height = clientInfo.getViewHeight();
			}else if(element.getProperty("pack") != null){
				Point size = element.computeSize(-1, -1, true);
				rect.width = size.x;
				rect.height = size.y;				
			}else if(bounds==null || (bounds != null && bounds.width == 0 && bounds.height == 0)){
				rect.width = 400;
				rect.height = 300;
			}else{
				rect.width = bounds.width;
				rect.height = bounds.height;
			}
			
			
			//设置窗口位置
			WindowHtmlCreator htmlcreator = getHtmlCreator(element);
			int OUT_BORDER_WIDTH = htmlcreator.getOutBorderWidth(element);
			int OUT_BORDER_HEIGHT = htmlcreator.getOutBorderHeight(element);
			int OUT_BORDER_HEIGHT_BOTTOM = htmlcreator.getOutBorderBottomHeight(element);
			int OUT_BORDER_WIDTH2 = OUT_BORDER_WIDTH+OUT_BORDER_WIDTH;
			int OUT_BORDER_HEIGHT2 = OUT_BORDER_HEIGHT+OUT_BORDER_HEIGHT_BOTTOM;
			int titleHeight = htmlcreator.getTitleHeight(element);
			// The outer size adds both side borders, top and bottom borders and the title, is
			// clamped to the view, then converted back to a content size.
			int width = rect.width+OUT_BORDER_WIDTH2;
			int height = rect.height+OUT_BORDER_HEIGHT2+titleHeight;					
			width = width > clientInfo.getViewWidth() ? clientInfo.getViewWidth() : width;
			height = height > clientInfo.getViewHeight() ? clientInfo.getViewHeight() : height;
			rect.width = width-OUT_BORDER_WIDTH2;
			rect.height = height-OUT_BORDER_HEIGHT2-titleHeight;
			 
			// Example: view 1024 by 768, no bounds, borders of 5 and a title of 25 give an outer
			// size of 410 by 335, so x = 307 + 5 = 312 and y = 216 + 5 + 25 = 246; a window at
			// (0,0) is centred the same way.
			if(bounds ==null ||(bounds != null && bounds.x == 0 && bounds.y ==0) ){	
				rect.x = (clientInfo.getViewWidth()-width)/2 + OUT_BORDER_WIDTH;
				rect.y = (clientInfo.getViewHeight()-height)/2 + OUT_BORDER_HEIGHT + titleHeight; //显示区域在挤列表或者浏览器左上角，而不是外框
			}else{
				rect.x = bounds.x;
				rect.y = bounds.y;
			}
			element.setRectanle(rect);
			super.serverLayout(element);
		}		
		element.removeParameter(WINDOW_INIT);
	}
	
	@Override
	public boolean isRenderChildrenByIframeModel(WidgetElement element) {
		// True only for a single child whose class is exactly CompositeElement, not a subclass.
		if(element.getChildrenCount() == 1 && CompositeElement.class == element.getChild(0).getClass()){
			return true;
		}
		return false;
	}
	
}
