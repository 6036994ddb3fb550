/*
 * Writes the inner HTML of a file chooser for one file: a read-only text input followed by a 20px
 * button bar. Like the multi-file variant, the button area holds a transparent iframe on IE. On
 * other browsers it holds a multipart form that posts the file input to the upload service and
 * targets a frame named "<eid>_uploader". The input's width is the element rectangle width less
 * the bar and getBorderWidth2. Its colour and font are inlined only outside strict mode.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.filechooser;

import com.cyvonia.dna.ui.engine.services.FileUploadService;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.InputBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;

public class SingleFileChooserHtmlCreator extends
		AbstractFileChooserHtmlCreator {

	public static final SingleFileChooserHtmlCreator INSTANCE = new SingleFileChooserHtmlCreator();

	public SingleFileChooserHtmlCreator() {

	}

	public void doCreateHtml(FileChooserElement widgetElement,
			TagBuilder builder) {
		
		Rectangle rec = widgetElement.getRectangle();
		int contentWidth = 0; 
		int barWidth = 20;
		if (rec!=null) {
			contentWidth = rec.width - barWidth - ComputerUtils.getBorderWidth2(widgetElement);
		}
		builder.write("<input readonly=true class=\"filechooser-text\"");
		// InputBuilder writes its disabled-state output here, while the input tag is still open
		// and before the style attribute starts.
		InputBuilder.processInputDisabledState(widgetElement, builder);
		
		builder.write(" style=\"");
		if (rec!=null) {
			builder.write("width:");
			// Negative widths are clamped to 0. For example, a 15px element with getBorderWidth2
			// of 2 gives 15-20-2 = -7, which is written as 0px.
			builder.write(( contentWidth>0 ? contentWidth : 0) + "px;");
		}
		// Foreground and font come from CssStyleFinder and are only inlined when the builder is
		// not strict.
		if (!builder.isStrict()){
			builder.write(StyleBuilder.getForegroundStyle(CssStyleFinder.getForeground(widgetElement, true)));
			builder.write(StyleBuilder.getFontStyle(CssStyleFinder.getFont(widgetElement, true)));
		}
		builder.write("\">");
		
		builder.write("<div class=\"text-bg bg-n filechooser-div-open\" style=\"width:");
		// Strict mode writes the bar one pixel narrower, 19px instead of 20px.
		if (!builder.isStrict()) {
			builder.write(barWidth);
		} else {
			builder.write(barWidth-1);
		}
		builder.write("px;");
		builder.write("\">");
		
		builder.write("<div class=\"text-btn-base filechooser-btn-img\">");
		if (builder.isIE()) {
			builder.write("<iframe frameborder=0 scrolling=no style='width:100%;height:100%;filter: alpha(opacity=0);opacity:0;' src='#'></iframe>");
		} else {
			String iframeName = widgetElement.getEid() + "_uploader";
			// eid and maxSize are joined with "&", so they follow whatever query the container's
			// base URL for the upload service already holds.
			String actionUrl = widgetElement.getUIContainer()
					.buildUIServiceBaseUrl(FileUploadService.INSTANCE.getId())
					+ "&eid="
					+ widgetElement.getEid()
					+ "&maxSize="
					+ widgetElement.getMaxFileSize();

			builder.write("<form action=\"");
			builder.write(actionUrl);
			builder.write("\"");
			builder.write(" target=\"");
			builder.write(iframeName);
			builder
					.write("\" method=post enctype=\"multipart/form-data\">");

			builder.write("<input type=file name=\"");
			builder.write(widgetElement.getEid());
			builder
					.write("\" class=\"filechooser-button-open\" size=\"1\">");
			builder.write("</form>");
		}

		builder.write("</div>");

		
		builder.write("</div>");
		
	}
}
