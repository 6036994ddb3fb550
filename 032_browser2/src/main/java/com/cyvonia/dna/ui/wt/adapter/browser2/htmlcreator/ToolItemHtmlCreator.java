/*
 * Renders one toolbar item, picking markup from the parent toolbar's style bits. With 0x40 clear
 * and 0x100 set it writes table cells that fit the toolbar's row. With 0x40 and 0x200 both set it
 * writes absolutely positioned divs, and other combinations give floating or plain divs.
 * Separators (item bit 2) become one empty cell or div. Ordinary items become a frame of corner,
 * edge and centre divs, whose selected variants carry classes ending in -h. Size comes from
 * ToolBarMapping, and any absolute position is read from the item's "position" parameter and then
 * removed.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.ToolBarMapping;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolItemElement;

public class ToolItemHtmlCreator
extends
ItemHtmlCreator<ToolItemElement>{
	/**
	 * Writes either a separator or a framed item. A table cell is opened only in the table-toolbar
	 * case, and it is closed only under that same test at the end.
	 */
	@Override
	public void createHtml(ToolItemElement widgetElement,TagBuilder builder){
		// A null selection counts as unselected, so the later if(selected) tests never unbox null.
		Boolean selected=widgetElement.getSelection();
		if(selected==null)
			selected=false;
		// The parent must be a ToolBarElement inside a CompositeElement; any other parent fails
		// the casts with ClassCastException.
		ToolBarElement parent=(ToolBarElement)widgetElement.getParent();
		// With the right style (0x20000), image and text sit side by side in a table. Font and
		// foreground are then applied on that table instead of on the outer item.
		boolean isParentRightStyle=(parent.getStyle()&0x20000)!=0;//添加右侧设置
		
		Point size = null;
		CompositeElement compositeParent = (CompositeElement)parent.getParent();
		// With a layout, the default size is capped at the toolbar height and then raised to at
		// least 28. For example, default height 40 in a 24px toolbar gives min(40,24)=24, which
		// then becomes 28, so the item can be taller than the toolbar.
		if(compositeParent.getLayout() != null){
			size = ToolBarMapping.computeDefaultSize(parent, widgetElement);
			
			Rectangle rec=parent.getRectangle();
			if(rec!=null){
				size.y = Math.min(size.y, rec.height);
			}
			
			if(size.y < 28){
				size.y = 28;
			}
		}else{
			size=ToolBarMapping.computeSize(parent,widgetElement);
		}
		
		boolean enabled=widgetElement.isEnabled();
		String tip=widgetElement.getToolTipText();
		// Separator branch: only the tooltip and id are written, and the separator has no frame.
		if((widgetElement.getStyle()&2)!=0){//分割线
			// With 0x100 set the separator is a cell in the toolbar's table row; with 0x100 clear
			// it is a vertical separator div.
			if((parent.getStyle()&0x40)==0){
				if((parent.getStyle()&0x100)!=0){
					builder.write("<td valign=\"bottom\" unselectable=\"on\" class=\"toolitem-separator-h\" ");//$NON-NLS-1$
					if(tip!=null){
						builder.write(" title=\"");//$NON-NLS-1$
						builder.write(getToolTipText(widgetElement));
						builder.write("\"");//$NON-NLS-1$
					}
					builder.write(" id=\""+widgetElement.getEid()+"\"");//$NON-NLS-1$//$NON-NLS-2$
					builder.write("></td>");//$NON-NLS-1$
				}
				else{
					builder.write("<div unselectable=\"on\"");//$NON-NLS-1$
					if(tip!=null){
						builder.write(" title=\"");//$NON-NLS-1$
						builder.write(getToolTipText(widgetElement));
						builder.write("\"");//$NON-NLS-1$
					}
					builder.write(" id=\""+widgetElement.getEid()+"\"");//$NON-NLS-1$//$NON-NLS-2$
					builder.write(" class=\"toolitem-separator-v\">&nbsp;</div>");//$NON-NLS-1$
				}
			}
			else if((parent.getStyle()&0x200)!=0){
				builder.write("<div unselectable=\"on\"");//$NON-NLS-1$
				if(tip!=null){
					builder.write(" title=\"");//$NON-NLS-1$
					builder.write(getToolTipText(widgetElement));
					builder.write("\"");//$NON-NLS-1$
				}
				builder.write(" id=\""+widgetElement.getEid()+"\"");//$NON-NLS-1$//$NON-NLS-2$
				builder.write(" class=\"toolitem-separator-v\" style='width:40px;");
				builder.write("position:absolute;");
				// The parameter is removed even when it is absent, so a later render emits
				// left/top only if a new position has been stored.
				Point point = (Point) widgetElement.getParameter("position"); 
				if(point != null){
					builder.write("left:");
					builder.write(point.x);
					builder.write("px;");
					builder.write("top:");
					builder.write(point.y);
					builder.write("px;");
				}
				widgetElement.removeParameter("position");
				builder.write("'>&nbsp;</div>");//$NON-NLS-1$
			}
			else{
				builder.write("<div unselectable=\"on\"");//$NON-NLS-1$
				if(tip!=null){
					builder.write(" title=\"");//$NON-NLS-1$
					builder.write(getToolTipText(widgetElement));
					builder.write("\"");//$NON-NLS-1$
				}
				builder.write(" id=\""+widgetElement.getEid()+"\"");//$NON-NLS-1$//$NON-NLS-2$
				builder.write(" class=\"toolitem-separator-h\" style='float:left;height:22px'>&nbsp;</div>");//$NON-NLS-1$
			}
		}else{
			// Table toolbars put the disabled class, tooltip and id on the td. The inner ToolItem
			// div carries only the style and size.
			if((parent.getStyle()&0x40)==0&&(parent.getStyle()&0x100)!=0){
				builder.write("<td unselectable=\"on\"");//$NON-NLS-1$
				if(!enabled)
					builder.write(" class=\"disabled\"");//$NON-NLS-1$
				if(tip!=null){
					builder.write(" title=\"");//$NON-NLS-1$
					builder.write(getToolTipText(widgetElement));
					builder.write("\"");//$NON-NLS-1$
				}
				builder.write(" id=\""+widgetElement.getEid()+"\">");//$NON-NLS-1$//$NON-NLS-2$
				builder.write("<div unselectable=\"on\" ");//$NON-NLS-1$
				builder.write("class=\"ToolItem\" ");//$NON-NLS-1$
				builder.write(" style=\"");
				//添加右侧设置
				if(!isParentRightStyle)
					renderCssStylesSelf(widgetElement,builder);
				// The outer box uses the full computed size; the inner frame parts subtract 8 from
				// it.
				builder.write("width:"+size.x+"px;height:");//$NON-NLS-1$//$NON-NLS-2$
				builder.write(size.y+"px;\">");//$NON-NLS-1$
			}else{
				builder.write("<div unselectable=\"on\" ");//$NON-NLS-1$
				if(!enabled)
					builder.write(" class=\"ToolItem disabled\"");//$NON-NLS-1$
				else
					builder.write(" class=\"ToolItem\"");//$NON-NLS-1$
				if(tip!=null){
					builder.write(" title=\"");//$NON-NLS-1$
					builder.write(getToolTipText(widgetElement));
					builder.write("\"");//$NON-NLS-1$
				}
				builder.write(" id=\""+widgetElement.getEid()+"\"");//$NON-NLS-1$//$NON-NLS-2$
				
				builder.write(" style=\"");
				// Bits 0x40 with 0x100 float items left in a row. Bits 0x40 with 0x200 place them
				// absolutely at the stored position, and that parameter is consumed as with
				// separators.
				if((parent.getStyle()&0x40)!=0&&(parent.getStyle()&0x100)!=0){
					builder.write("float:left;");
				}else if((parent.getStyle()&0x40)!=0&&(parent.getStyle()&0x200)!=0){
					builder.write("position:absolute;");
					Point point = (Point) widgetElement.getParameter("position"); 
					if(point != null){
						builder.write("left:");
						builder.write(point.x);
						builder.write("px;");
						builder.write("top:");
						builder.write(point.y);
						builder.write("px;");
					}
					widgetElement.removeParameter("position");
				}
				
				//添加右侧设置
				if(!isParentRightStyle)
					renderCssStylesSelf(widgetElement,builder);
				builder.write("width:"+size.x+"px;height:");//$NON-NLS-1$//$NON-NLS-2$
				builder.write(size.y+"px;\">");//$NON-NLS-1$
			}
			// The frame is written in order: corner, top edge, corner, left edge, centre, right
			// edge, corner, bottom edge, corner. Edges and the centre are 8px smaller in the
			// stretched dimension, so a 60x28 item gets 52px top and bottom edges, 20px side edges
			// and a 52x20 centre.
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-lt-h\" ></div>");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-lt\" ></div>");//$NON-NLS-1$
				
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-t-h\" style=\"");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-t\" style=\"");//$NON-NLS-1$
			
			builder.write("width:"+(size.x-8));//$NON-NLS-1$
			builder.write("px;\"></div>");//$NON-NLS-1$
			
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-rt-h\" ></div>");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-rt\" ></div>");//$NON-NLS-1$
				
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-l-h\" style=\"");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-l\" style=\"");//$NON-NLS-1$
			
			builder.write("height:"+(size.y-8));//$NON-NLS-1$
			builder.write("px;\"></div>");//$NON-NLS-1$
			
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-c-c\" style=\"width:");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-c\" style=\"width:");//$NON-NLS-1$
			
			builder.write((size.x-8)+"px;height:");//$NON-NLS-1$
			builder.write((size.y-8)+"px;\">");//$NON-NLS-1$
			// Item bit 4 wraps the image and text in a textimage div and adds a 12px tool-down div
			// beside it.
			if((widgetElement.getStyle()&4)!=0){
				if(selected)
					builder.write("<div unselectable=\"on\" class=\"toolitem-textimage-h\">");//$NON-NLS-1$
				else
					builder.write("<div unselectable=\"on\" class=\"toolitem-textimage\">");//$NON-NLS-1$
				renderImageText(parent,widgetElement,builder);
				builder.write("</div>");//$NON-NLS-1$
				builder.write("<div unselectable=\"on\" class=\"tool-down\" style=\"float:left;width:12px;height:100%;\"></div>");//$NON-NLS-1$
			}else{
				renderImageText(parent,widgetElement,builder);
			}
			// This closes the centre div opened with the toolitem-c or toolitem-c-c class.
			builder.write("</div>");//$NON-NLS-1$
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-r-h\" style=\"");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-r\" style=\"");//$NON-NLS-1$
			
			builder.write("height:"+(size.y-8));//$NON-NLS-1$
			builder.write("px;\"></div>");//$NON-NLS-1$
			
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-lb-h\" ></div>");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-lb\" ></div>");//$NON-NLS-1$
				
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-b-h\" style=\"");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-b\" style=\"");//$NON-NLS-1$
			
			builder.write("width:"+(size.x-8));//$NON-NLS-1$
			builder.write("px;\"></div>");//$NON-NLS-1$
			
			if(selected)
				builder.write("<div unselectable=\"on\" class=\"toolitem-rb-h\" ></div>");//$NON-NLS-1$
			else
				builder.write("<div unselectable=\"on\" class=\"toolitem-rb\" ></div>");//$NON-NLS-1$
			
			// This closes the outer ToolItem div. The td is closed only under the same bits that
			// opened it.
			builder.write("</div>");//$NON-NLS-1$
			if((parent.getStyle()&0x40)==0&&(parent.getStyle()&0x100)!=0)
				builder.write("</td>");//$NON-NLS-1$
			
		}
	}
	/*
	 * 添加右侧处理
	 * */
	protected void renderCssStylesSelf(ToolItemElement widgetElement,TagBuilder builder){
		// Sets only font and foreground, passing the negated strict flag of the builder. No
		// background, border or cursor is set, unlike renderCssStyles.
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement,!builder.isStrict()));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement,!builder.isStrict()));
	}
	
	/**
	 * With the right style, the icon cell and text cell share one table row and receive the item's
	 * font and foreground. Otherwise a centred icon div sits above a text span. Both layouts pass
	 * the text through HtmlTransfer.parseInnerText.
	 */
	private void renderImageText(ToolBarElement parent,ToolItemElement widgetElement,TagBuilder builder){
		if((parent.getStyle()&0x20000)!=0){
			builder.write("<table unselectable=\"on\" cellpadding=0 cellspacing=0 ");//$NON-NLS-1$
			builder.write("style=\"text-indent:2px;height:100%;");//$NON-NLS-1$
			renderCssStylesSelf(widgetElement,builder);
			builder.write("\"><tbody><tr>");//$NON-NLS-1$
			builder.write("<td unselectable=\"on\" class=\"icon\">");//$NON-NLS-1$
				ImageDescriptor image=widgetElement.getImage();
				if(image!=null)
					builder.setImageHtml(image);
			builder.write("</td>");//$NON-NLS-1$
			builder.write("<td unselectable=\"on\" class=\"txt\">");//$NON-NLS-1$
				builder.write(HtmlTransfer.parseInnerText(widgetElement.getText()));
			builder.write("</td>");//$NON-NLS-1$
			builder.write("</tr></tbody></table>");//$NON-NLS-1$
		}else{
			builder.write("<div unselectable=\"on\" style=\"text-align:center;padding-top:3px;\" class=\"icon\">");//$NON-NLS-1$
				ImageDescriptor image=widgetElement.getImage();
				if(image!=null)
					builder.setImageHtml(image);
			builder.write("</div>");//$NON-NLS-1$
			builder.write("<span unselectable=\"on\" class=\"txt\">");//$NON-NLS-1$
				builder.write(HtmlTransfer.parseInnerText(widgetElement.getText()));
			builder.write("</span>");//$NON-NLS-1$
		}
	}
	
	public static final ToolItemHtmlCreator INSTANCE=new ToolItemHtmlCreator();
}
