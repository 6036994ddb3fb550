/*
 * Renders a shell. Outside URL mode, it lays the shell out on the server before the inherited
 * add-rendering and uses iframe mode; in URL mode it skips both.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ShellHtmlCreator;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;

public class ShellAdapter extends CompositeAdapter<ShellElement> {
	
	@Override
	public ShellHtmlCreator getHtmlCreator(ShellElement element) {
		return ShellHtmlCreator.INSTANCE;
	}

	@Override
	protected void doRenderAdd(IOContextImpl ioContext, ShellElement element, boolean addByParent, boolean append) {
		if(!DisplayContainer.isURLMode(element)){
			// Layout runs before super.doRenderAdd, so a default rectangle is already in place
			// when the shell is rendered.
			serverLayout(element);
		}
		super.doRenderAdd(ioContext, element, addByParent, append);
	}

	
	@Override
	public void serverLayout(ShellElement element) {
		Rectangle rect = element.getRectangle();
		// without an explicit rectangle the shell fills the client view
		if(rect == null){
			ClientInfo clientInfo = element.getUIContainer().getClientInfo();
			rect = new Rectangle(0, 0, clientInfo.getViewWidth(), clientInfo.getViewHeight());
			// The default fills the client view from the origin; for example, a 1024 by 768 view
			// gives Rectangle(0, 0, 1024, 768).
			element.setPropertyWithoutUpdate("rectangle", rect);
		}
		
		super.serverLayout(element);
	}
	
	
	@Override
	public boolean isIframeModel(ShellElement element) {
		if(DisplayContainer.isURLMode(element))
			return false;
		return true;
	}
	

	
	
}
