/*
 * Renders a window element as HTML: a ring of border divs and a title table around a center div
 * that holds the child elements. Border sizes come from corner images looked up by the window's
 * appearance style. Title height comes from the style bits for the tool buttons, the icon and the
 * title text. getControlBounds grows the client rectangle by the same border and title sizes, so
 * the outer box matches what doCreateHtml writes. When style bit 0x10 is set, each edge piece gets
 * a resize attribute and a matching cursor.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlCreatorUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

import java.util.List;

public class WindowHtmlCreator extends CompositeHtmlCreator<WindowElement> {

	/**
	 * Shared instance; the creator keeps no per-window state, so one object serves every window.
	 */
	public static final WindowHtmlCreator INSTANCE=new WindowHtmlCreator();
	/**
	 * An animated display container pushes the window behind other content with z-index -1. URL
	 * mode hides it entirely. Otherwise null is returned and no extra element style is added.
	 */
	@Override
	protected String getElStyle(WindowElement element){
		if(element.getDisplay().getDisplayContainer().isAnimated()){
			return "z-index:-1";
		}else if(DisplayContainer.isURLMode(element)){
			return "display:none";
		}
		return null;
	}
	/**
	 * Adds a second class made of the fixed control class, an underscore and the style name. This
	 * lets CSS pick per-appearance rules next to the plain class from the superclass.
	 */
	@Override
	protected List<String> getClassNames(WindowElement widgetElement) {
		List<String> classNames=super.getClassNames(widgetElement);
		String control=getCssClassName(widgetElement);
		String styledControl=control+"_"+getStyleName(widgetElement.getStyle(), true);
		classNames.add(styledControl);
		return classNames;
	}
	
	/** 左上角图片 */
	private static final int LEFT_TOP_IMAGE = 0;
	
	/** 右上角图片 */
	private static final int RIGHT_TOP_IMAGE = 1;
	
	/** 左下角图片 */
	private static final int LEFT_BOTTOM_IMAGE = 2;
	
	/** 右下角图片 */
	private static final int RIGHT_BOTTOM_IMAGE = 3;
	
	/** 标题背景图片 */
	private static final int BACKGROUND_IMAGE = 4;
	
	/**
	 * Side border width is read from the image at index LEFT_BOTTOM_IMAGE. It is 0 when that image
	 * is absent, so a missing image collapses the side borders instead of failing.
	 */
	public int getOutBorderWidth(WindowElement widgetElement){
		ImageDescriptor leftTopImage=getWidgetImages(widgetElement)[LEFT_BOTTOM_IMAGE];
		if(leftTopImage==null) return 0;
		return leftTopImage.getWidth();
	}
	/**
	 * Top border height is the top-left corner image's height, or 0 when there is no such image.
	 */
	public int getOutBorderHeight(WindowElement widgetElement){
		ImageDescriptor leftTopImage=getWidgetImages(widgetElement)[LEFT_TOP_IMAGE];
		if(leftTopImage==null) return 0;
		return leftTopImage.getHeight();
	}
	/**
	 * Bottom strip height is the bottom-left image's height. It is used both for the bottom divs
	 * and for the outer bounds.
	 */
	public int getOutBorderBottomHeight(WindowElement widgetElement){
		return getWidgetImages(widgetElement)[LEFT_BOTTOM_IMAGE].getHeight();
	}
	/**
	 * Result is the largest of the tool-button background height, the icon height and the text
	 * height, and 0 when none apply. Example: close bit set, background image 300 tall (stored as
	 * 25), 16px icon, 14px text gives 25.
	 */
	public int getTitleHeight(WindowElement widgetElement){
		ImageDescriptor image=widgetElement.getIcon();
		widgetElement.getDisplay().getDisplayContainer();
		Font font=ComputerUtils.getFont(widgetElement);
		String text=widgetElement.getTitle();
		int h=0;
		// 0x40: close, 0x400: maximize, 0x80: minimize
		if((widgetElement.getStyle() & 0x40)!=0 || (widgetElement.getStyle() & 0x400)!=0 || (widgetElement.getStyle() & 0x80)!=0){
			h=getWidgetImages(widgetElement)[BACKGROUND_IMAGE].getHeight();
			h=h==300?25:h;
		}
		if(image!=null)h=Math.max(image.getHeight(), h);
		if(text!=null)
			h=Math.max(TextSizeComputer.computeTextHeight(text, font),h);
		return h;
	}
	
	/**
	 * Writes nothing when height is 0, even if width is not. An absent corner image therefore
	 * leaves that div unsized.
	 */
	private void writeWidthAndHeight(TagBuilder builder,int width,int height){
		if(height!=0){
			builder.write("width:"+width+"px;height:"+height+"px;");
		}
	}
	
	/**
	 * Writes the pieces in a fixed sequence: top-left, top, top-right, title table, left edge,
	 * center, right edge, bottom-left, bottom, bottom-right. Under IE a sizing iframe follows.
	 * Each resizable piece carries a resize direction attribute and the matching CSS cursor.
	 */
	@Override
	protected void doCreateHtml(final WindowElement widgetElement, TagBuilder builder) {
		FileImageDescriptor[] images=getWidgetImages(widgetElement);
		final Boolean titleVisible=checkTitleVisible(widgetElement);
		// 0x10: resizable
		Boolean resizeable=(widgetElement.getStyle() & 0x10)!=0;
		final Rectangle rec=widgetElement.getRectangle();
		int centerWidth=0;
		int centerHeight=0;
		final int OUT_BORDER_WIDTH=getOutBorderWidth(widgetElement);
		final int OUT_BORDER_HEIGHT=getOutBorderHeight(widgetElement);
		final int OUT_BORDER_HEIGHT_BOTTOM=getOutBorderBottomHeight(widgetElement);
		// The title table spans the center plus both side borders, hence twice the side width.
		final int OUT_BORDER_WIDTH2=2*OUT_BORDER_WIDTH;
		// With no rectangle the center stays 0 by 0, so the top strip gets no size and the center,
		// side and bottom divs are written at 0px.
		if(rec!=null){
			centerWidth=rec.width;
			centerHeight=rec.height;
		}

		builder.write("<div");
		if(resizeable)builder.write(" resize=\"nw-resize\"");
		builder.write(" class=\"window-top-left\" ");
		builder.beginStyle();
		if(resizeable)builder.write("cursor:nw-resize;");
		writeWidthAndHeight(builder, OUT_BORDER_WIDTH, OUT_BORDER_HEIGHT);
		builder.write("\">");
		this.renderRoundBorderImg(images[LEFT_TOP_IMAGE],builder);
		builder.write("</div>");

		builder.write("<div");
		if(resizeable)builder.write(" resize=\"n-resize\"");
		builder.write(" class=\"window-top\" style=\"");
		writeWidthAndHeight(builder, centerWidth, OUT_BORDER_HEIGHT);
		if(resizeable)builder.write("cursor:n-resize;");
		builder.write("\"></div>");
		
		builder.write("<div");
		if(resizeable)builder.write(" resize=\"ne-resize\"");
		builder.write(" class=\"window-top-right\" ");
		if(resizeable)builder.write("style=\"cursor:ne-resize;\"");
		builder.write(">");
		this.renderRoundBorderImg(images[RIGHT_TOP_IMAGE],builder);
		builder.write("</div>");


		builder.write("<div");
		builder.write(">");
		
		
		// Example: center width 400 and side border 4 give a title table width of 400 + 8 = 408px.
		builder.write("<table class=\"window-title\" style=\"");
		this.renderCssStylesSelf(widgetElement, builder);
		
		builder.write("width:");
		builder.write(centerWidth+OUT_BORDER_WIDTH2+"px;height:");
		builder.write(getTitleHeight(widgetElement)+"px;");
		// A hidden title still has its height written. Only display:none keeps it from showing.
		if(titleVisible==false)builder.write("display:none;");
		builder.write("\" cellpadding=0 cellspacing=0>");
		builder.write("<tr>");
		// The icon cell width follows the icon, and is 0 without one.
		ImageDescriptor icon = widgetElement.getIcon();
		int imgWidth=0;
		if(icon!=null)
			imgWidth=icon.getWidth();
		
		//左边空出一列，为了画拖动边框
		builder.write("<td");
		if(resizeable)builder.write(" resize=\"w-resize\"");
		builder.write(" class=\"window-left-td\" style=\"width:");
		builder.write(OUT_BORDER_WIDTH+"px;");
		if(resizeable)builder.write("cursor:w-resize;");
		builder.write("\"></td>");
		
		// 空出相应宽度, 为了拖动窗体
		builder.write("<td class=\"draggable\" style=\"width:0px;\">");
		builder.write(" ");
		builder.write("</td>");
		
		// 图标
		builder.write("<td valign=\"middle\" class=\"draggable icon\" style=\"width:");
		builder.write(imgWidth+"px;\">");
		builder.setImageHtml(icon);
		builder.write("</td>");
		
		// 标题
		builder.write("<td valign=\"middle\" class=\"draggable wtitle\" style=\"vertical-align:middle;text-indent:3px;\" >");
		String text=widgetElement.getTitle();
		// An empty or null title writes a non-breaking space, so the cell keeps its line height.
		if((text!=null)&&(text.length()>0))
			builder.write(HtmlTransfer.parseInnerText(text));
		else builder.write("&nbsp;");
		builder.write("</td>");
		// 关闭最大小化
		if((widgetElement.getStyle() & 0x80)!=0){
			builder.write("<td el=\"minimize\" class=\"j-tool j-tool-minimize\">");
			builder.write("</td>");
		}
		if((widgetElement.getStyle() & 0x400)!=0){
			// A null maximum flag counts as not maximized. Only true selects the restore icon.
			Boolean b = widgetElement.getMaximum();
			if(b!=null && b){
				builder.write("<td el=\"maximize\" class=\"j-tool j-tool-restore\"");
			}else{
				builder.write("<td el=\"maximize\" class=\"j-tool j-tool-maximize\"");
			}
			builder.write(">");
			builder.write("</td>");
		}
		if((widgetElement.getStyle() & 0x40)!=0){
			builder.write("<td el=\"close\" class=\"j-tool j-tool-close\">");
			builder.write("</td>");
		}
		builder.write("<td");
		if(resizeable)builder.write(" resize=\"e-resize\"");
		builder.write(" class=\"window-right-td\" style=\"width:");
		builder.write(OUT_BORDER_WIDTH+"px;");
		if(resizeable)builder.write("cursor:e-resize;");
		builder.write("\"></td>");
		
		builder.write("</tr>");
		builder.write("</table>");
		builder.write("</div>");

		builder.write("<div");
		if(resizeable)builder.write(" resize=\"w-resize\"");
		builder.write(" class=\"window-left\" style=\"height:");
		builder.write(centerHeight+"px; ");
		builder.write("width:");
		builder.write(OUT_BORDER_WIDTH+"px;");
		if(resizeable)builder.write("cursor:w-resize;");
		builder.write("\"></div>");
		
		// The center sits between the left and right edge divs and carries the children.
		buildWindowCenter(widgetElement,builder,centerWidth,centerHeight);

		builder.write("<div");
		if(resizeable)builder.write(" resize=\"e-resize\"");
		builder.write(" class=\"window-right\" style=\"height:");
		builder.write(centerHeight+"px; ");
		builder.write("width:");
		builder.write(OUT_BORDER_WIDTH+"px;");
		if(resizeable)builder.write("cursor:e-resize;");
		builder.write("\"></div>");
		
		builder.write("<div");
		if(resizeable)builder.write(" resize=\"sw-resize\"");
		builder.write(" class=\"window-bottom-left\"");
		builder.beginStyle();
		if(resizeable)builder.write("cursor:sw-resize;");
		writeWidthAndHeight(builder, OUT_BORDER_WIDTH, OUT_BORDER_HEIGHT_BOTTOM);
		builder.write("\">");
		this.renderRoundBorderImg(images[LEFT_BOTTOM_IMAGE],builder);
		builder.write("</div>");
		
		builder.write("<div");
		if(resizeable)builder.write(" resize=\"s-resize\"");
		builder.write(" class=\"window-bottom\" style=\"width:");
		builder.write(centerWidth+"px; ");
		builder.write("height:");
		builder.write(OUT_BORDER_HEIGHT_BOTTOM+"px;");
		if(resizeable)builder.write("cursor:s-resize;");
		builder.write("\"></div>");
		
		builder.write("<div");
		if(resizeable)builder.write(" resize=\"se-resize\"");
		builder.write(" class=\"window-bottom-right\" ");
		if(resizeable)builder.write("style=\"cursor:se-resize;\"");
		builder.write(">");
		this.renderRoundBorderImg(images[RIGHT_BOTTOM_IMAGE],builder);
		builder.write("</div>");
		// For IE a transparent iframe is added, sized to the full outer bounds from
		// getControlBounds rather than the center size.
		if(builder.isIE()){
			Rectangle r=getControlBounds(widgetElement);
			builder.write("<IFRAME frameborder=0 scrolling=no class=\"flowproxy-iframe\" src='#' style=\"filter: alpha(opacity=0);height:");
			builder.write(r.height);
			builder.write("px;width:");
			builder.write(r.width);
			builder.write("px\"></IFRAME>");
		}
	}

	
	protected String getWindowCenterClass(){
		return "window-center";
	}
	
	/**
	 * The background is set while the style attribute is still open, before the closing quote. A
	 * background image wins over a background color. Children are rendered inside this div.
	 */
	protected void buildWindowCenter(final WindowElement widgetElement,final TagBuilder builder,int centerWidth,int centerHeight){
		builder.write("<div class=\""+getWindowCenterClass()+"\" style=\"height:");
		builder.write(centerHeight);
		builder.write("px;width:");
		builder.write(centerWidth);
		builder.write("px;");
		ImageDescriptor backImage=CssStyleFinder.getBackgroundImage(widgetElement);
		if(backImage!=null){
			builder.getStyleCreator().setBackimage(backImage);
		}else{
			builder.getStyleCreator().setBackground(CssStyleFinder.getBackground(widgetElement));
		}
		builder.write("\">");
		createChildrenHtml(widgetElement, builder);
		builder.write("</div>");
	}
	/**
	 * Writes no img tag when the image is absent, so the corner div stays empty.
	 */
	private void renderRoundBorderImg(FileImageDescriptor image,TagBuilder builder){
		if(image!=null){
			builder.write("<img src=\"");
			builder.write(image.getDNAURI());
			builder.write("\"></img>");
		}
	}
	/**
	 * The title counts as visible when any tool-button bit is set, an icon exists, or the title is
	 * non-null. An empty string still counts as present.
	 */
	private boolean checkTitleVisible(WindowElement widgetElement){
		Boolean hasTitle=false;
		if((widgetElement.getStyle() & 0x40)!=0 || (widgetElement.getStyle() & 0x400)!=0 || (widgetElement.getStyle() & 0x80)!=0
				|| widgetElement.getIcon()!=null
				|| widgetElement.getTitle()!=null)
			hasTitle=true;
		return hasTitle;
	}

	/**
	 * Example: client (10,40,200,100), side 4, top 4, bottom 4, title 25 gives (6,11,208,133). A
	 * null rectangle yields a rectangle of all zeros.
	 */
	@Override
	protected Rectangle getControlBounds(WindowElement widgetElement) {
		final Rectangle bounds = widgetElement.getRectangle();
		int x=0,y=0,width=0,height=0;
		if(bounds!=null){
			final int OUT_BORDER_WIDTH=getOutBorderWidth(widgetElement);
			final int OUT_BORDER_HEIGHT=getOutBorderHeight(widgetElement);
			final int OUT_BORDER_HEIGHT_BOTTOM=getOutBorderBottomHeight(widgetElement);
			final int OUT_BORDER_WIDTH2=2*OUT_BORDER_WIDTH;
			final int OUT_BORDER_HEIGHT2=OUT_BORDER_HEIGHT+OUT_BORDER_HEIGHT_BOTTOM;
			final int titleHeight = getTitleHeight(widgetElement);
			x=bounds.x-OUT_BORDER_WIDTH;
			y=bounds.y-(OUT_BORDER_HEIGHT+titleHeight);
			width=bounds.width+OUT_BORDER_WIDTH2;
			height=bounds.height+OUT_BORDER_HEIGHT2+titleHeight;
		}
		return new Rectangle(x,y,width,height);
	}
	
	/**
	 * Font and text color go on the title table's style only, not on the outer element.
	 */
	protected void renderCssStylesSelf(WindowElement widgetElement,TagBuilder builder){
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement));
	}
	/**
	 * The outer element gets only border and cursor. Title font and color are set separately in
	 * renderCssStylesSelf.
	 */
	@Override
	protected void renderCssStyles(WindowElement widgetElement,TagBuilder builder){
		// 加入边框
		builder.getStyleCreator().setBorder(CssStyleFinder.getBorder(widgetElement));
		builder.getStyleCreator().setCursor(CssStyleFinder.getCursor(widgetElement));
	}


	/**
	 * Array order follows the index constants: top-left, top-right, bottom-left, bottom-right,
	 * title background. Images are looked up under the window directory for the appearance style.
	 * Entries can be null, which the border getters for width and top height handle.
	 */
	public static FileImageDescriptor[] getWidgetImages(WindowElement widgetElement) {
		
		String appearanceStyle=getStyleName(widgetElement.getStyle(), true);
		String cssDir = "window";
		String[] imageNames = {  "window-n-lt.gif" ,
				 "window-n-rt.gif",  "window-n-lb.gif",
				 "window-n-rb.gif" , "window-n-bg.gif"};
		return HtmlCreatorUtils.getWidgetImageDescriptors(cssDir ,appearanceStyle,imageNames );
	}
	@Override
	protected String getCssClassName(WindowElement widgetElement){
		return "Window";
	}
}
