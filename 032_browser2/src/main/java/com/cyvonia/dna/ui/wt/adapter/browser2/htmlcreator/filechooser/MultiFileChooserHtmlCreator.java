/*
 * Writes the inner HTML of a file chooser that holds several files. It draws an empty scrolling
 * content area on the left and a bar on the right with add, delete and clear areas. On IE the add
 * area holds a transparent iframe. On other browsers it holds a multipart form that posts the file
 * input to the upload service, aimed at a frame named after the element id. Both the content
 * area's width and the bar's width come from the element rectangle and the builder's mode.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.filechooser;

import com.cyvonia.dna.ui.engine.services.FileUploadService;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;

public class MultiFileChooserHtmlCreator extends
		AbstractFileChooserHtmlCreator {
	
	public static final MultiFileChooserHtmlCreator INSTANCE = new MultiFileChooserHtmlCreator();
	
	public MultiFileChooserHtmlCreator() {
		
	}
	
	public void doCreateHtml(FileChooserElement widgetElement,TagBuilder builder) {
		Rectangle rec = widgetElement.getRectangle();
		// Content width is the element width less the 20px bar and getBorderWidth2. For example,
		// width 200 with getBorderWidth2 of 4 gives 200-20-4 = 176. It stays 0 and is not written
		// when there is no rectangle.
		int contentWidth = 0; 
		int barWidth = 20;
		if (rec!=null) {
			contentWidth = rec.width - barWidth - ComputerUtils.getBorderWidth2(widgetElement);
		}
		builder.write("<div style=\"height:100%;float:left;overflow:auto;");
		if (rec!=null) {
			builder.write("width:");
			builder.write(contentWidth);
			builder.write("px;");
		}
		builder.write("\">");
		builder.write("</div>");
		builder.write("<div class=filechooser-n-bg style=\"width:");
		// In strict mode the bar is written one pixel narrower, 19px instead of 20px.
		if (!builder.isStrict()) {
			builder.write(barWidth);
		} else {
			builder.write(barWidth-1);
		}
		builder.write("px;");
		builder.write("\">");
		builder.write("<div class=\"filechooser-add\">");
		if (builder.isIE()) {
			builder.write("<iframe frameborder=0 scrolling=no style='width:100%;height:100%;filter: alpha(opacity=0);opacity:0;' src='#'></iframe>");
		} else {
			// The form posts into the frame named "<eid>_uploader". The URL adds the element id
			// and its maximum file size as eid and maxSize parameters, and the file input itself
			// is named by the eid.
			String iframeName = widgetElement.getEid() + "_uploader";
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
					.write("\" method=post enctype=\"multipart/form-data\"><input type=file name=\"");
			builder.write(widgetElement.getEid());
			builder
					.write("\" class=\"filechooser-button-open\" size=\"1\"></form>");
		}
		builder.write("</div>");
		builder.write("<div class=\"filechooser-del\"></div>");
		builder.write("<div class=\"filechooser-clear\"></div>");
		builder.write("</div>");
	}
	
}
