/*
 * Base for control adapters that adds an iframe-render flag: marking a control for iframe mode
 * stores the "iframeRender" parameter, and renderChildren then skips the inherited inline
 * rendering of that control's children.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public abstract class ControlAdapter<TControlElement extends ControlElement>
		extends WidgetAdapter<TControlElement> {

	@Override
	protected void markIframeParameter(TControlElement widgetElement,IOContextImpl ioContext){
		super.markIframeParameter(widgetElement, ioContext);
		widgetElement.setParameter("iframeRender", true);
	}
	@Override
	protected void renderChildren(IOContextImpl ioContext,
			TControlElement control) {
		if (!isRenderByIframe(control)) {
			super.renderChildren(ioContext,control);
		}
	}


	public boolean isRenderByIframe(TControlElement widget) {
		// Any non-null value counts, so even Boolean.FALSE would mark the control as
		// iframe-rendered.
		if (widget.getParameter("iframeRender") != null) {
			return true;
		}
		return false;
	}


}
