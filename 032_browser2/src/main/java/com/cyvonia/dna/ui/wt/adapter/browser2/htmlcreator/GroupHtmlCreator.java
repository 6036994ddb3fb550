/*
 * Renders a group box as a nine-part frame of divs (corners, edges and centre) sized from the
 * element's rectangle. A title with an optional image and escaped text follows, and then a body
 * holding the child controls. The frame is shifted down by half the title height. The private
 * constructor leaves INSTANCE as the only instance.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.GroupMapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.GroupElement;

public class GroupHtmlCreator extends CompositeHtmlCreator<GroupElement> {
	public static final GroupHtmlCreator INSTANCE = new GroupHtmlCreator();
	private GroupHtmlCreator() {
	}

	@Override
	public void doCreateHtml(GroupElement widgetElement, TagBuilder builder) {
		Rectangle rec = widgetElement.getRectangle();
		// Title size comes from GroupMapping and border width from ComputerUtils; half the title
		// height (integer division) becomes the frame's top offset.
		Point titleSize = GroupMapping.getTitleSize(widgetElement);
		int bw = ComputerUtils.getBorderWidth2(widgetElement);
		
		builder.write("<div style=\"position:absolute;top:");
		builder.write(titleSize.y / 2);
		builder.write("px;\">");
		
		builder.write("<div class=\"group-lt\"></div>");
		builder.write("<div class=\"group-t\" style=\"width:");
		// Edge widths subtract the border width and 4 more pixels, so width 200 with border 2
		// gives 194px; with no rectangle, 0 is written.
		if (rec != null) {
			// 去掉两个外边距
			builder.write(rec.width - bw - 4);
		} else {
			builder.write(0);
		}
		builder.write("px\"></div>");
		builder.write("<div class=\"group-rt\"></div>");
		
		builder.write("<div class=\"group-l\" style=\"height:");
		// Side and centre heights also subtract half the title height, so height 100, border 2 and
		// title height 20 give 100 - 2 - 10 - 4 = 84px.
		if (rec != null) {
			// 去掉两个边距
			builder.write(rec.height - bw - titleSize.y / 2 - 4);
		} else {
			builder.write(0);
		}
		builder.write("px;\"></div>");
		builder.write("<div class=\"group-c\" style=\"height:");
		if (rec != null) {
			// 去掉两个边距
			builder.write(rec.height - bw - titleSize.y / 2 - 4);
		} else {
			builder.write(0);
		}
		builder.write("px;width:");
		if (rec != null) {
			// 去掉两个边距
			builder.write(rec.width - bw - 4);
		} else {
			builder.write(0);
		}
		builder.write("px\"></div>");
		builder.write("<div class=\"group-r\" style=\"height:");
		if (rec != null) {
			// 去掉两个边距
			builder.write(rec.height - bw - titleSize.y / 2 - 4);
		} else {
			builder.write(0);
		}
		builder.write("px;\"></div>");
		
		builder.write("<div class=\"group-lb\"></div>");
		builder.write("<div class=\"group-b\" style=\"width:");
		if (rec != null) {
			// 去掉两个外边距
			builder.write(rec.width - bw - 4);
		} else {
			builder.write(0);
		}
		builder.write("px\"></div>");
		builder.write("<div class=\"group-rb\"></div>");
		
		builder.write("</div>");
		
		// Image and text each sit in their own span, and both spans are written even when their
		// content is null.
		builder.write("<div class=\"group-title\">");
		
		builder.write("<span>");
		if (widgetElement.getImage() != null) {
			builder.setImageHtml(widgetElement.getImage());
		}
		builder.write("</span>");
		builder.write("<span>");		
		if (widgetElement.getText() != null) {
			// The group text is passed through HtmlTransfer.parseInnerText before it is written.
			builder.write(HtmlTransfer.parseInnerText(widgetElement.getText()));
		}
		builder.write("</span>");
		
		builder.write("</div>");
		
		// The body div wraps the child controls, which createChildrenHtml writes from last to
		// first.
		builder.write("<div class=\"group-body\">");
		/* 创建子元素 */
		createChildrenHtml(widgetElement, builder);
		
		builder.write("</div>");
	}


	private void createBodyHtml(GroupElement widgetElement, TagBuilder builder, boolean isIframeMode, Point titleSize, int bw) {
		// Wraps the child controls in a div with class group-b.
		builder.beginDiv().setClasses("group-b").v();
		createChildrenHtml(widgetElement, builder);
		builder.endDiv();
	}

	private void createDecorateHtml(GroupElement widgetElement,
			TagBuilder builder, Point titleSize, int bw) {
		StyleBuilder styleBuilder = builder.getStyleCreator();

		// Opens a fieldset with class group-border; each beginTag here is finished with v() after
		// its classes and styles are set.
		builder.beginTag("fieldset").setClasses("group-border");

		builder.beginStyle();
		Rectangle rect = GroupMapping.getRectangle(widgetElement);
		// Firefox, Chrome and Safari get a pixel height equal to the rectangle height minus the
		// border width minus 22; other browsers get 100% width and height.
		if (builder.isFF() || builder.isChrome() || builder.isSafari()) {
			styleBuilder.setHeight(rect.height - bw - 22);
		} else {
			styleBuilder.setWidth("100%");
			styleBuilder.setHeight("100%");
		}
		builder.endStyle();
		builder.v();

		builder.beginTag("legend");
		int clientWidth = rect.width - bw;
		// On those browsers the legend is capped at the client width minus 25 when the title is
		// wider: width 300 and border 2 give client width 298, so the 273px cap applies to titles
		// wider than 273.
		if ((builder.isFF() || builder.isChrome() || builder.isSafari())
				&& titleSize.x > clientWidth - 25) {
			builder.beginStyle();
			styleBuilder.setWidth((clientWidth - 25));
			builder.endStyle();
		}
		builder.v();

		builder.beginTag("img");

		ImageDescriptor image = widgetElement.getImage();
		// Without an image the img tag is still written, but it is hidden with display:none.
		if (image != null) {
			builder.write(" src=\"");
			builder.write(image.getDNAURI());
			builder.write("\"");
		} else {
			builder.beginStyle().getStyleCreator().setDisplay("none").endStyle();
		}
		builder.v();

		if (widgetElement.getText() != null) {
			builder.write(HtmlTransfer.parseInnerText(widgetElement.getText()));
		}
		builder.endTag("legend");
		builder.endTag("fieldset");
	}
}
