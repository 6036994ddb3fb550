/*
 * Renders a composite either inline, by writing its children, or, when its adapter reports iframe
 * rendering, with no children and element attributes pointing a src at the "browser-html-render2"
 * UI service URL plus the element's eid. Style rendering also applies one-shot display or x
 * parameters.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;

public class CompositeHtmlCreator<TCompositeElement extends CompositeElement>
		extends ControlHtmlCreator<TCompositeElement> {

	/**
	 * Not final, so the shared instance can be reassigned.
	 */
	public static CompositeHtmlCreator<CompositeElement> INSTANCE = new CompositeHtmlCreator<CompositeElement>();
	
	@Override
	protected void doCreateHtml(TCompositeElement element,
			TagBuilder builder) {
		if (!this.getControlAdapter(element).isRenderByIframe(element)) {
			this.createChildrenHtml(element, builder);
		} 
	}

	@Override
	protected void renderCssStyles(TCompositeElement element,
			TagBuilder builder) {
		super.renderCssStyles(element, builder);

		// display is checked first, and x is used only when display is absent; for example, x=30
		// gives left 30px.
		if (element.getParameter("display") != null) {
			builder.getStyleCreator().setDisplay(
					element.getParameter("display").toString());
			element.removeParameter("display");//设置后以后就不用管了;
		} else if(element.getParameter("x") != null){
			builder.getStyleCreator().setLeft(new StringBuilder(element.getParameter("x").toString()).append("px").toString());
			element.removeParameter("x");
		}
	}

	@Override
	protected String getElAttribute(TCompositeElement element) {
		// In iframe mode, doCreateHtml writes no children, and the attributes instead set the
		// source URL built with this element's eid.
		if (this.getControlAdapter(element).isRenderByIframe(element)) {
			final StringBuilder result = new StringBuilder();
			result.append("allowTransparency=true frameborder=0 scrolling=no src=")
			 	.append(element.getUIContainer().buildUIServiceBaseUrl("browser-html-render2"))
			 	.append("&eid=")
				.append(element.getEid());
			return result.toString();
		} else {
			return super.getElAttribute(element);
		} 

	}

}
