/*
 * Renders a window without frame or title: only the center div with its children is written, using
 * a class without background. Border and title sizes all return 0. As a result, the inherited
 * getControlBounds gives back the element's rectangle unchanged, and doCreateHtml needs a non-null
 * rectangle.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;

public class WindowNoTrimHtmlCreator extends WindowHtmlCreator{

	public static final WindowNoTrimHtmlCreator INSTANCE=new WindowNoTrimHtmlCreator();
	@Override
	protected void doCreateHtml(final WindowElement widgetElement,TagBuilder builder) {
		Rectangle rec=widgetElement.getRectangle();
		buildWindowCenter(widgetElement,builder,rec.width,rec.height);
	}
	@Override
	protected String getWindowCenterClass(){
		return "window-center-nobackground";
	}
	@Override
	public int getOutBorderWidth(WindowElement widgetElement){
		return 0;
	}
	@Override
	public int getOutBorderHeight(WindowElement widgetElement){
		return 0;
	}
	@Override
	public int getOutBorderBottomHeight(WindowElement widgetElement){
		return 0;
	}
	@Override
	public int getTitleHeight(WindowElement widgetElement){
		return 0;
	}
}
