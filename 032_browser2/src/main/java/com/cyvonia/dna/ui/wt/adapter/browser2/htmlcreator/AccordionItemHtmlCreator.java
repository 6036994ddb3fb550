/*
 * Renders one accordion item as an outer div containing a 20px-high header with the item's image
 * and text, followed by a body div holding its children. The item's first child must be a
 * CompositeElement, and its rectangle sets the body height; the outer div is 22px taller. The item
 * the parent accordion reports as selected gets the accordionItem-a header and a visible body,
 * while any other item gets accordionItem-n and a hidden body.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;

public class AccordionItemHtmlCreator extends
		ItemHtmlCreator<AccordionItemElement> {

	public static final AccordionItemHtmlCreator INSTANCE = new AccordionItemHtmlCreator();
	
	@Override
	public void createHtml(AccordionItemElement widgetElement, TagBuilder builder) {
		// The cast requires the first child to be a CompositeElement; its rectangle may be null,
		// in which case no heights are written.
		CompositeElement composite = (CompositeElement)widgetElement.getChild(0);
		Rectangle rec = composite.getRectangle();
		builder.beginDiv()
				.setAttribute("id", widgetElement.getEid())
				.setClasses("AccordionItem");
		String tip = widgetElement.getToolTipText();
		if(tip!=null){
			builder.write(" title=\"");
			builder.write(getToolTipText(widgetElement));
			builder.write("\"");
		}
		builder.beginStyle();
		builder.write("width:100%;");
		if(rec!=null){
			builder.write("height:");
			// For example, a composite 200 high gives an outer height of 222px and a body height
			// of 200px.
			builder.write(rec.height+22+"px;");
		}
		renderCssStyles(widgetElement,builder);
		builder.endStyle().v();
		// Selection is tested by identity against the parent, which must be an AccordionElement.
		boolean isSelction = ((AccordionElement)widgetElement.getParent()).getSelection()==widgetElement;
		if(isSelction)
			builder.write("<div class=accordionItem-a");
		else
		      builder.write("<div class=accordionItem-n");
		builder.beginStyle();
		      builder.write("height:20px;");
		// The header tag was opened by raw writes rather than beginDiv, so its style attribute and
		// tag are closed by hand here.
		builder.write("\">");
			builder.write("<span >");
				ImageDescriptor image = widgetElement.getImage();
				if(image!=null){
					builder.setImageHtml(image);
			    }
			builder.write("</span>");
		    builder.write("<span>");
		        String text = widgetElement.getText();
				if(text!=null){
					// Text goes through HtmlTransfer.parseInnerText before being written.
					builder.write(HtmlTransfer.parseInnerText(text));
			    }
		      builder.write("</span>");			
		builder.write("</div>");
		builder.write("<div class=accordionItem-body style=\"");
		if(rec!=null){
			builder.write("height:");
			builder.write(rec.height+"px;");
		}
		// Bodies of unselected items are emitted but hidden with display:none.
		if(!isSelction){
			builder.write("display:none;");
		}
		builder.write("\">");
		createChildrenHtml(widgetElement,builder);
		builder.write("</div>");
		builder.endDiv();
	}

	
}
