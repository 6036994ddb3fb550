/*
 * Renders a single-line combo panel: the text input from createSingleHtml, then a hidden,
 * absolutely positioned panel div holding the element's children. The panel size comes from
 * ComboPanelMapping.computePanelSize. The inner bordered body shrinks by 2 in strict mode and
 * grows by a 10-pixel drag strip when style bit 0x10 is set. The button is always reported
 * present, with its visibility taken from getDownbuttonVisible.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.ComboPanelMapping;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;

public class ComboPanelHtmlCreator extends SingleTextHtmlCreator<ComboPanelElement> {

	public final static ComboPanelHtmlCreator INSTANCE = new ComboPanelHtmlCreator();

	@Override
	public void doTextCreateHtml(ComboPanelElement widgetElement, TagBuilder builder,int trim) {

		// The input is written first, so the panel markup follows it inside the same inner div.
		createSingleHtml(widgetElement, builder, trim);
		
		createPanelHtml(widgetElement,builder);
	}
	
	private void createPanelHtml(final ComboPanelElement widgetElement,final TagBuilder builder){
		final int dragHeight = 10;
		// 0x10: panel can be resized by dragging
		final boolean isDraged = (widgetElement.getStyle() & 0x10) != 0 ? true
				: false;
		// For example, a 200x150 size in strict mode gives a 198x148 body, or 198x158 when
		// draggable.
		final Point bodySize = ComboPanelMapping.computePanelSize(widgetElement);

		int bodyWidth;
		int bodyHeight;
		if(!builder.isStrict()){
			bodyWidth = bodySize.x;
		}else{
			bodyWidth = bodySize.x - 2;
		}
		if(!builder.isStrict()){
			bodyHeight = bodySize.y;
		}else{
			bodyHeight = bodySize.y - 2;
		}
		
		if (isDraged) {
			bodyHeight = bodyHeight + dragHeight;
		}
		
		builder.write("<div id=\"");
		builder.write(widgetElement.getEid());
		builder.write("_panel\" style=\"position:absolute;display:none;overflow:hidden;");
		builder.write(StyleBuilder.getForegroundStyle(CssStyleFinder
				.getForeground(widgetElement, true)));
		builder
				.write(StyleBuilder.getFontStyle(CssStyleFinder.getFont(
						widgetElement, true)));
		builder
				.write(StyleBuilder.getCursorStyle(CssStyleFinder.getCursor(
						widgetElement, true)));
		
		// The outer div always reserves the drag strip: 150+10 = 160 in the example, whether or
		// not the panel is draggable.
		builder.write("width:");
		builder.write(bodySize.x + "px;");
		builder.write("height:");
		builder.write((bodySize.y + dragHeight) + "px;\">");

		builder
				.write("<div class=combo-border style=\"position:absolute;width:");
		builder.write(bodyWidth);
		builder.write("px;");
		builder.write("height:");
		builder.write(bodyHeight);
		builder.write("px;overflow:hidden;\">");

		createChildrenHtml(widgetElement, builder);

		// The drag strip sits at the unreduced body height (top 150 in the example) and is written
		// inside the bordered body.
		if (isDraged) {
			createDragBody(builder,bodySize.y);
		}
		builder.write("</div>");
		// IE gets an extra iframe after the body, still inside the outer panel div.
		if (builder.isIE()) {
			builder
					.write("<IFRAME frameborder=0 scrolling=no class=\"flowproxy-iframe\" src='#'></IFRAME>");
		}
		builder.write("</div>");
	}
	
	private void createDragBody(final TagBuilder builder,int top){
		builder.write("<div class=\"combopanel-drag-l\" style=\"");
		builder.write(("top:" + top + "px;"));
		builder.write("\">");
		builder.write("<div class=\"combopanel-drag-i\"");

		builder.write(">");
		builder.write("</div>");
		builder.write("</div>");
		
	}
	
	@Override
	protected boolean hasButton(ComboPanelElement widgetElement) {
		return true;
	}
	
	@Override
	protected boolean isButtonVisiable(ComboPanelElement widgetElement){
		// Visibility comes only from the element's own flag, not from the style-bit check in the
		// base class.
		return widgetElement.getDownbuttonVisible();
	}
	@Override
	protected String getButtonClassName() {
		return "text-btn-base down";
	}

	@Override
	protected String getCssClassName(ComboPanelElement widgetElement) {
		return "ComboPanel";
	}	
}
