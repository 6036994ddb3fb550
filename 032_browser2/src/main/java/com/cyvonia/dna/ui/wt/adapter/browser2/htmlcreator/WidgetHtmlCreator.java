/*
 * Base for widget HTML creators. It maps style bits to a skin name, applies a widget's common CSS
 * properties to the builder's style creator, and derives a CSS class name from the concrete
 * creator's class name.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public abstract class WidgetHtmlCreator<TWidgetElement extends WidgetElement>
extends
HtmlCreator<TWidgetElement>{
	
	/**
	 * Bits are tested in a fixed order and the first match wins, so style 0x40800 yields style1.
	 * With none of the bits set, the result is style1 only when defaultStyle1 is true, otherwise
	 * null.
	 */
	protected static String getStyleName(int style,boolean defaultStyle1){
		if((0x800&style)!=0)
			return "style1";
		else if((0x40000&style)!=0)
			return "style2";
		else if((0x100000&style)!=0)
			return "style3";
		else if((0x200000&style)!=0)
			return "style4";
		else if((0x800000&style)!=0)
			return "style5";
		else 
			if(defaultStyle1)
				return "style1";
		return null;
	}
	
	/**
	 * The background image wins over the background colour; font, foreground, border and cursor
	 * are always set.
	 */
	protected void renderCssStyles(TWidgetElement widgetElement,TagBuilder builder){
		ImageDescriptor backImage = CssStyleFinder.getBackgroundImage(widgetElement);
		if(backImage!=null){
			builder.getStyleCreator().setBackimage(backImage);
		}else{
			builder.getStyleCreator().setBackground(CssStyleFinder.getBackground(widgetElement));
		}
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement));
		builder.getStyleCreator().setBorder(CssStyleFinder.getBorder(widgetElement));
		builder.getStyleCreator().setCursor(CssStyleFinder.getCursor(widgetElement));
	}
	
	/**
	 * Computed lazily and then cached, once per creator instance.
	 */
	private String cssClassName;
	
	/**
	 * The name is the creator's simple class name minus its last 11 characters, so
	 * ToolBarHtmlCreator yields ToolBar and TreeItemHtmlCreator yields TreeItem. The element
	 * argument is not used.
	 */
	protected String getCssClassName(TWidgetElement widgetElement){
		if(cssClassName==null){
			// strips the trailing "HtmlCreator" from the class name
			String className=this.getClass().getSimpleName();
			cssClassName=className.substring(0,className.length()-11);
		}
		return cssClassName;
	}
}
