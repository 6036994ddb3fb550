/*
 * Draws push-like buttons as a rounded frame instead of the plain base table. doCreateHtml hands
 * nine class names, a border width and an alignment to a RoundBorderBuilder and registers itself
 * as its callback. When the builder calls callBack, the inner icon-and-text table is written.
 * Subclasses supply only the center cell's class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CallBackListener;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlCreatorUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.RoundBorderBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public abstract class AbstractPushHtmlCreator extends AbstractButtonHtmlCreator implements CallBackListener<ButtonElement>{

	// style bits for left / right alignment
	private static final int STYLE_LEFT = 0x4000;
	private static final int STYLE_RIGHT = 0x20000;

	public void doCreateHtml(ButtonElement widgetElement, TagBuilder builder) {
		// The eight edge and corner classes come first, in clockwise order from the top-left, and
		// the subclass's center class comes last. RoundBorderBuilder receives them in this order.
		String[] classNames=new String[]{
				"btn-push-n-lt",
				"btn-push-n-t",
				"btn-push-n-rt",
				"btn-push-n-r",
				"btn-push-n-rb",
				"btn-push-n-b",
				"btn-push-n-lb",
				"btn-push-n-l",
				getCenterClassName(widgetElement),
		};
		int borderWidth=getBorderWidth(widgetElement);
		RoundBorderBuilder<ButtonElement> roundBorderBuilder=new RoundBorderBuilder<ButtonElement>(widgetElement, builder, borderWidth, classNames);
		// Without this registration the frame would be empty, because doCreateTableContent writes
		// nothing for push buttons.
		roundBorderBuilder.addCallBackListener(this);
		roundBorderBuilder.setCenterAlian(getAlignHtml(widgetElement));
		roundBorderBuilder.build();
	}
	
	
	private int getBorderWidth(ButtonElement widgetElement){
		// The border width comes from the top-left corner image for the current style. The png is
		// preferred over the gif.
		FileImageDescriptor[] imageDescriptors = HtmlCreatorUtils.getWidgetImageDescriptors(
 				"button",getStyleName(widgetElement.getStyle(), true),new String[]{"btn-n-lt.png","btn-n-lt.gif"});
		// If no descriptors or neither image is found, the width falls back to 3.
		if(imageDescriptors==null) return 3;
		if(imageDescriptors[0]!=null) return imageDescriptors[0].getHeight();
		else if(imageDescriptors[1]!=null) return imageDescriptors[1].getHeight();
		return 3;
	}
	
	public void callBack(ButtonElement widgetElement, TagBuilder builder) {
		renderMiddleHtml(widgetElement, builder);
	}

	protected void doCreateTableContent(ButtonElement widgetElement,
			TagBuilder builder) {
		// content is rendered through callBack of the round border builder
	}

	private void renderMiddleHtml(ButtonElement widgetElement, TagBuilder builder) {
		builder.write("<table cellspacing=0 cellpadding=0");
		renderAlign(widgetElement, builder);
		builder.write(">");
		builder.write("<tr ");
		builder.write(" style=\" ");
		renderButtonCssStyles(widgetElement, builder);
		builder.write("\"");
		builder.write(">");
		builder.write("<td class=icon>");
		builder.setImageHtml(widgetElement.getImage());
		builder.write("</td>");
		builder.write("<td class=btn-text>");
		String text=widgetElement.getText();
		builder.write(HtmlTransfer.parseInnerText(text));
		// A non-breaking space keeps the text cell from collapsing when the button has neither an
		// image nor text.
		if(widgetElement.getImage()==null&&(text==null||"".equals(text))) builder.write("&nbsp;");
		builder.write("</td>");
		builder.write("</tr>");
		builder.write("</table>");
	}



	private String getAlignHtml(ButtonElement widgetElement) {
		// The left bit wins when both are set. For example, style 0x24000 gives "left", 0x20000
		// gives "right", and 0 gives null, meaning no alignment.
		if((widgetElement.getStyle()&(STYLE_LEFT|STYLE_RIGHT))!=0){
			if((widgetElement.getStyle()&STYLE_LEFT)!=0){
				return "left";
			}else{
				return "right";
			}
		}
		return null;
	}
	
	
	private void renderAlign(ButtonElement widgetElement, TagBuilder builder) {
		// Alignment is written as auto margins only in strict mode. Otherwise the align value from
		// getAlignHtml is passed to the round border builder. With neither bit set, both margins
		// are auto, which centers the table.
		if(builder.isStrict()){
			if((widgetElement.getStyle()&STYLE_LEFT)!=0){
				builder.write(" style=\"margin-right:auto;\"");
			}else if((widgetElement.getStyle()&STYLE_RIGHT)!=0){
				builder.write(" style=\"margin-left:auto;\"");
			}else{
				builder.write(" style=\"margin-left:auto;margin-right:auto;\"");
			}
		}
	}

	protected abstract String getCenterClassName(ButtonElement widgetElement);
	
	@Override
	protected void renderCssStyles(ButtonElement widgetElement,
			TagBuilder builder) {
		// These use the one-argument CssStyleFinder lookups, and they also set border and cursor,
		// unlike renderButtonCssStyles.
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement));
		builder.getStyleCreator().setBorder(CssStyleFinder.getBorder(widgetElement));
		builder.getStyleCreator().setCursor(CssStyleFinder.getCursor(widgetElement));
	}
	
	

}
