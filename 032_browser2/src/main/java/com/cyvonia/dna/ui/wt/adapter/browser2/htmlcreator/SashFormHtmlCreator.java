/*
 * Renders a two-pane split container as three sibling divs: the first child composite, a splitter
 * bar, and the second child composite. Pane and overall sizes come from
 * SashFormMapping.computeInnerSize as a six-slot array, and the bar thickness comes from
 * getBarSize. Direction bit 0x100 selects a side-by-side layout with absolutely positioned panes
 * and the bar class j-splitbar-h; otherwise the panes stack with relative positioning and the bar
 * class j-splitbar-v. Style bits 0x40 and 0x80 add fold arrows on the bar, and bit 0x20 gives the
 * bar a default cursor and suppresses the single center marker.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.SashFormMapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.CssStylesConvertor;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;

import java.util.List;

public class SashFormHtmlCreator extends ControlHtmlCreator<SashFormElement> {

	public static final SashFormHtmlCreator INSTANCE = new SashFormHtmlCreator();

	@Override
	public void doCreateHtml(SashFormElement widgetElement, TagBuilder builder) {
		String weights = widgetElement.getWeights();
		// These copies decide only which fold arrow is visible and may be swapped below; the arrow
		// positions re-read the raw style bits.
		boolean isShowFoldFirstImage = (widgetElement.getStyle() & 0x40) != 0;
		boolean isShowFoldSecordImage = (widgetElement.getStyle() & 0x80) != 0;
		// When exactly one arrow bit is set and the weights show a zero on that arrow's side, the
		// two flags are swapped. Example: weights "0:100" with only 0x40 set gives first=false and
		// second=true, so the west or north arrow is hidden and the east or south one is shown.
		if ((weights.startsWith("0:") && isShowFoldFirstImage && !isShowFoldSecordImage)
				|| (weights.endsWith(":0") && !isShowFoldFirstImage && isShowFoldSecordImage)) {// 倒过来了,恢复一下
			isShowFoldFirstImage = !isShowFoldFirstImage;
			isShowFoldSecordImage = !isShowFoldSecordImage;
		}
		// Pixel size of one fold arrow, used to center the arrows on the bar.
		int arrowSize = 32;
		// Slots 0-1 hold the overall width and height, 2-3 the first pane and 4-5 the second; each
		// slot is cast to Integer, so the array must hold Integer values in that order.
		Object[] params = SashFormMapping.computeInnerSize(widgetElement);
		int w = (Integer) params[0];
		int h = (Integer) params[1];
		int w1 = (Integer) params[2];
		int h1 = (Integer) params[3];
		int w2 = (Integer) params[4];
		int h2 = (Integer) params[5];
		int barSize = SashFormMapping.getBarSize(widgetElement);
		builder.write("<div unselectable=\"on\" style=\"overflow:hidden;");

		builder.write("width:");
		builder.write(w1 + "px;");
		builder.write("height:");
		builder.write(h1 + "px;");

		// Side-by-side panes are absolutely positioned so the bar and the second pane can be
		// placed by their left offsets; the first pane has no left offset.
		if ((widgetElement.getDirection() & 0x100) != 0) {
			builder.write("position:absolute;");
		} else {
			builder.write("position:relative;");
		}

		builder.write("\">");

		//第一个容器
		createFirstCompositeHtml(widgetElement, builder, h1, w1);

		builder.write("</div>");

		Color bgcolor = CssStyleFinder.getBackground(widgetElement);
		Object bgimage = CssStyleFinder.getBackgroundImage(widgetElement);
		if ((widgetElement.getDirection() & 0x100) != 0) {
			// The bar starts where the first pane ends (left = w1) and spans the full height h.
			builder.write("<div unselectable=\"on\" class=\"j-splitbar-h\" style=\"width:");
			builder.write(barSize + "px;");
			builder.write("left:");
			builder.write(w1 + "px;");
			builder.write("height:");
			builder.write(h + "px;");
			if ((widgetElement.getStyle() & 0x20) != 0)
				builder.write("cursor:default;");

			if (bgcolor != null) {
				builder.write("background-color:");
				builder.write(CssStylesConvertor.formatColor(bgcolor));
				builder.write(";");
			}
			if (bgimage != null) {
				ImageDescriptor image = (ImageDescriptor) bgimage;
				builder.write("background-image:url(");
				builder.write(image.getDNAURI());
				builder.write(");");
			}
			builder.write("\">");
			if ((widgetElement.getStyle() & 0x40) != 0 || (widgetElement.getStyle() & 0x80) != 0) {
				// With both arrows, the pair is centered as one 64px block: for h=200,
				// y1=(200-64)/2=68 and y2=100. With only one arrow, both divs share the single
				// centered spot (200-32)/2=84, and the flags decide which of them is shown.
				int y1 = 0, y2 = 0;
				if ((widgetElement.getStyle() & 0x40) != 0 && (widgetElement.getStyle() & 0x80) != 0) {
					y1 = (h - (arrowSize + arrowSize)) / 2;
					y2 = y1 + arrowSize;
				} else {
					y1 = y2 = (h - arrowSize) / 2;
				}
				builder.write("<div class=\"sashform-n-west\" style=\"top:");
				builder.write(y1);
				builder.write("px;");
				if (!isShowFoldFirstImage)
					builder.write("display:none;");
				builder.write("\" >");
				builder.write("&nbsp;</div>");
				builder.write("<div class=\"sashform-n-east\" style=\"top:");
				builder.write(y2);
				builder.write("px;");
				if (!isShowFoldSecordImage)
					builder.write("display:none;");
				builder.write("\" >");
				builder.write("&nbsp;</div>");
			} else if ((widgetElement.getStyle() & 0x20) == 0) {
				int y = (h - arrowSize) / 2;
				builder.write("<div class=\"sashform-spotcharts-j-splitbar-h\" style=\"top:");
				builder.write(y);
				builder.write("px;");
				builder.write("\" >");
				builder.write("&nbsp;</div>");
			}
			builder.write("</div>");
		} else {
			builder.write("<div unselectable=\"on\" class=\"j-splitbar-v\" style=\"height:");
			builder.write(barSize + "px;");
			if (bgcolor != null) {
				builder.write("background-color:");
				builder.write(CssStylesConvertor.formatColor(bgcolor));
				builder.write(";");
			}
			// In the stacked layout the image URL is built from the image service prefix plus the
			// image id, rather than from getDNAURI.
			if (bgimage != null) {
				ImageDescriptor image = (ImageDescriptor) bgimage;
				builder.write("background-image:url(");
				builder.write(ServerUrl.getImageServiceUrlPrefix());
				builder.write(image.getImageId());
				builder.write(");");
			}
			if ((widgetElement.getStyle() & 0x20) != 0)
				builder.write("cursor:default;");
			builder.write("\">");
			if ((widgetElement.getStyle() & 0x40) != 0 || (widgetElement.getStyle() & 0x80) != 0) {
				int x1 = 0, x2 = 0;
				// The same centering applies along the width: for w=300 with both arrows, x1=118
				// and x2=150; with one arrow, both are 134.
				if ((widgetElement.getStyle() & 0x40) != 0 && (widgetElement.getStyle() & 0x80) != 0) {
					x1 = (w - (arrowSize + arrowSize)) / 2;
					x2 = x1 + arrowSize;
				} else {
					x1 = x2 = (w - arrowSize) / 2;
				}
				builder.write("<div class=\"sashform-n-north\" style=\"left:");
				builder.write(x1);
				builder.write("px;");
				if (!isShowFoldFirstImage)
					builder.write("display:none;");
				builder.write("\" >");
				builder.write("&nbsp;</div>");
				builder.write("<div class=\"sashform-n-south\" style=\"left:");
				builder.write(x2);
				builder.write("px;");
				if (!isShowFoldSecordImage)
					builder.write("display:none;");
				builder.write("\" >");
				builder.write("&nbsp;</div>");
			} else if ((widgetElement.getStyle() & 0x20) == 0) {
				int x = (w - arrowSize) / 2;
				builder.write("<div class=\"sashform-spotcharts-j-splitbar-v\" style=\"left:");
				builder.write(x);
				builder.write("px;");
				builder.write("\" >");
				builder.write("&nbsp;</div>");
			}
			builder.write("</div>");
		}

		builder.write("<div unselectable=\"on\" style=\"overflow:hidden;");

		builder.write("width:");
		builder.write(w2 + "px;");
		builder.write("height:");
		builder.write(h2 + "px;");

		// The second pane is offset past the first pane and the bar; for example, w1=200 and
		// barSize=5 place it at left 205px.
		if ((widgetElement.getDirection() & 0x100) != 0) {
			builder.write("left:");
			builder.write((w1 + barSize) + "px;");
			builder.write("position:absolute;");
		} else {
			builder.write("position:relative;");
		}

		builder.write("\">");

		//第二个容器
		createLastCompositeHtml(widgetElement, builder, h2, w2);

		builder.write("</div>");
	}

	/**
	 * Renders child 0 through the adapter registered for its class. The sash form needs a first
	 * child that is a CompositeElement, or the get or the cast throws.
	 */
	private void createFirstCompositeHtml(SashFormElement widgetElement, TagBuilder builder, int height, int width) {
		List<UIElement> elementList = widgetElement.getChildren();
		CompositeElement element = (CompositeElement) elementList.get(0);
		WidgetAdapter<CompositeElement> adapter = (WidgetAdapter<CompositeElement>) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(element.getClass());
		HtmlCreator<CompositeElement> htmlCreator = adapter.getHtmlCreator(element);

		htmlCreator.createHtml(element, builder);
	}

	/**
	 * Same as the first pane but with child 1, so the sash form needs two composite children.
	 */
	private void createLastCompositeHtml(SashFormElement widgetElement, TagBuilder builder, int height, int width) {

		List<UIElement> elementList = widgetElement.getChildren();

		CompositeElement element = (CompositeElement) elementList.get(1);
		WidgetAdapter<CompositeElement> adapter = (WidgetAdapter<CompositeElement>) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(element.getClass());
		HtmlCreator<CompositeElement> htmlCreator = adapter.getHtmlCreator(element);
		htmlCreator.createHtml(element, builder);

	}

	/**
	 * The background image is set only when one is found; font, foreground, border and cursor are
	 * passed on exactly as looked up.
	 */
	@Override
	protected void renderCssStyles(SashFormElement widgetElement, TagBuilder builder) {

		ImageDescriptor backImage = CssStyleFinder.getBackgroundImage(widgetElement);

		if (backImage != null) {

			builder.getStyleCreator().setBackimage(backImage);

		}

		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement));

		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement));

		builder.getStyleCreator().setBorder(CssStyleFinder.getBorder(widgetElement));

		builder.getStyleCreator().setCursor(CssStyleFinder.getCursor(widgetElement));

	}

}
