/*
 * Writes the outer wrapper of a toolbar, then its items, then the matching closing tags. With bit
 * 0x100 set and 0x40 clear, the items become cells of a one-row table inside a floating div,
 * coloured by the CSS foreground if one is set. Otherwise one absolutely positioned div holds
 * them. Item markup must match the chosen wrapper, so ToolItemHtmlCreator tests the same toolbar
 * bits.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.ToolBarMapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;

public class ToolBarHtmlCreator
extends
ControlHtmlCreator<ToolBarElement>{
	
	@Override
	public void doCreateHtml(ToolBarElement widgetElement,TagBuilder builder){
		// The same two-bit test is repeated after the children, so the closing tags always balance
		// whichever wrapper was opened here.
		if((widgetElement.getStyle()&0x100)!=0&&(widgetElement.getStyle()&0x40)==0){
			builder.write("<div unselectable=\"on\" style=\"float:left;overflow:hidden;padding-top:2px;\">");//$NON-NLS-1$
			builder.write("<table unselectable=\"on\" cellpadding=0 cellspacing=0 style=\"border-collapse:collapse;position:relative;");//$NON-NLS-1$
			Color foreColor=null;
			CssStyles cssStyles = widgetElement.getCssStyles();
			if(cssStyles !=null)
				foreColor =(Color)cssStyles.getProperty("foreground") ;
			if(foreColor!=null)
				builder.write("color:#"+foreColor.toString()+";");//$NON-NLS-1$//$NON-NLS-2$
			builder.write("\"><tr>");//$NON-NLS-1$
		}else{
			builder.write("<div unselectable=\"on\" style=\"position:absolute;overflow:hidden;padding-top:2px;");//$NON-NLS-1$
			// With 0x200 and 0x40 both set, the div first fills its container. A pixel width
			// computed from the rectangle height minus the border is then appended, and that later
			// width declaration overrides the 100%.
			if((widgetElement.getStyle()&0x200)!=0&&(widgetElement.getStyle()&0x40)!=0){
				builder.write("width:100%;height:100%;");
				
				int borderW = ComputerUtils.getBorderWidth2(widgetElement);
				Rectangle rec=widgetElement.getRectangle();
				if(rec!=null){
					int width = ToolBarMapping.computeWrapWidthandChildPoint(widgetElement, rec.height-borderW, true);
					builder.write("width:");
					builder.write(width);
					builder.write("px;");
				}
			}
			builder.write("\">");//$NON-NLS-1$
		}
		createChildrenHtml(widgetElement,builder,false);			
		// This mirrors the opening test, closing the row, table and div, or only the div.
		if((widgetElement.getStyle()&0x100)!=0&&(widgetElement.getStyle()&0x40)==0){
			builder.write("</tr></table></div>");//$NON-NLS-1$
		}else{
			builder.write("</div>");//$NON-NLS-1$
		}
	}
	
	public static final ToolBarHtmlCreator INSTANCE=new ToolBarHtmlCreator();
}
