/*
 * Renders an image label in one of three ways chosen from its style bits. Fill mode scales the
 * image to the inner box, keeps its aspect ratio and centers it. Stretch mode sizes the image to
 * the whole box. Otherwise the builder's default image output is used. Both fill and stretch wrap
 * the img in a "label-fill" div and take the inner box as the rectangle less getBorderWidth2.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;

public class ImageLabelHtmlCreator extends AbstractLabelHtmlCreator {

	public static final ImageLabelHtmlCreator INSTANCE = new ImageLabelHtmlCreator();

	private ImageLabelHtmlCreator() {

	}

	protected void doCreateHtml(LabelElement widgetElement, TagBuilder builder) {
		int style = widgetElement.getStyle();
		// Bit 4 is tested before 0x8000000, so a style with both bits set takes the
		// aspect-preserving fill.
		if ((style & 4) != 0) {
			createFillImageHtml(widgetElement, builder);
		} else if ((style & 0x8000000) != 0) {
			createFillNStretchImageHtml(widgetElement, builder);
		} else {
			builder.setImageHtml(widgetElement.getImage());
		}
	}

	private void createFillImageHtml(LabelElement widgetElement,
			TagBuilder builder) {

		StyleBuilder styleBuilder = builder.getStyleCreator();

		ImageDescriptor image = widgetElement.getImage();

		Rectangle boudns = widgetElement.getRectangle();
		int width = 0;
		int height = 0;
		// Without a rectangle, width and height stay 0 and the img is written with no inline
		// style.
		if (boudns != null) {
			int trim = ComputerUtils.getBorderWidth2(widgetElement);
			width = boudns.width - trim;
			height = boudns.height - trim;
		}
		// wrap label-fill
		builder.beginDiv().setClasses("label-fill");
		builder.v();

		if (widgetElement.getImage() != null) {
			builder.write("<img border=0");
			if (width > 0 && height > 0) {
				builder.beginStyle();
				builder.getStyleCreator().setPosition("absolute");

				int maxWidth = 0;
				int maxHeight = 0;
				// Compares the box's width-to-height ratio with the image's, and a box relatively
				// wider than the image fits to height. For example, a 200x100 box (2.0) with a
				// 50x50 image (1.0) gives maxWidth = round(100/50*50) = 100 and left = (200-100)/2
				// = 50px.
				float rate = (float) width / (float) height;
				float maxRate = (float) image.getWidth()
						/ (float) image.getHeight();

				if (rate >= maxRate) {
					// fit to height, center horizontally
					maxWidth = Math.round(((float) height / (float) image
							.getHeight()) * (float) image.getWidth());
					maxHeight = height;

					styleBuilder.setLeft((width - maxWidth) / 2 + "px");
					styleBuilder.setTop("0px");
					styleBuilder.setHeight("100%");

				} else {
					// fit to width, center vertically
					maxWidth = width;
					// For example, a 100x200 box with a 50x50 image gives maxHeight =
					// round(100/50*50) = 100 and top = (200-100)/2 = 50px.
					maxHeight = Math.round(((float) width / (float) image
							.getWidth())
							* (float) image.getHeight());

					styleBuilder.setLeft("0px");
					styleBuilder.setTop((height - maxHeight) / 2 + "px");
					styleBuilder.setWidth("100%");
				}
				builder.endStyle();
			}
			builder.write(" src=\"");
			builder.write(image.getDNAURI());
			builder.write("\">");
		}

		// end . label-fill
		builder.endDiv();
	}

	private void createFillNStretchImageHtml(LabelElement widgetElement,
			TagBuilder builder) {

		StyleBuilder styleBuilder = builder.getStyleCreator();
		ImageDescriptor image = widgetElement.getImage();

		Rectangle boudns = widgetElement.getRectangle();
		int width = 0;
		int height = 0;
		if (boudns != null) {
			int trim = ComputerUtils.getBorderWidth2(widgetElement);
			width = boudns.width - trim;
			height = boudns.height - trim;
		}
		// wrap label-fill
		builder.beginDiv().setClasses("label-fill");
		builder.v();

		if (widgetElement.getImage() != null) {
			builder.write("<img border=0");
			// Stretching ignores the image's ratio: it is pinned at 0,0 and given 100% width and
			// height.
			if (width > 0 && height > 0) {
				builder.beginStyle();
				builder.getStyleCreator().setPosition("absolute");

				styleBuilder.setLeft("0px");
				styleBuilder.setTop("0px");
				styleBuilder.setWidth("100%");
				styleBuilder.setHeight("100%");
				builder.endStyle();
			}
			builder.write(" src=\"");
			builder.write(image.getDNAURI());
			builder.write("\">");
		}

		// end . label-fill
		builder.endDiv();
	}

}
