/*
 * Lays out check-style buttons as one row of three cells: a state indicator cell, an image cell
 * and a text cell. Subclasses choose only the indicator's CSS class through getCurrentStateClass.
 * The rest of the markup is fixed here and sits inside the table the base class writes.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public abstract class AbstractCheckHtmlCreator extends AbstractButtonHtmlCreator{

	@Override
	protected void doCreateTableContent(ButtonElement widgetElement, TagBuilder builder) {
		builder.write("<tr>");
		builder.write("<td class=\"btn-chk-input ");
		// The subclass's state class is placed inside the indicator cell's class attribute, before
		// the quote closes.
		builder.write(getCurrentStateClass(widgetElement));
		builder.write("\"");
		// The selection attribute has to be written after the class attribute closes and before
		// the tag ends.
		renderCheckedHtml(widgetElement, builder);
		builder.write("></td>");
		builder.write("<td>");
		builder.setImageHtml(widgetElement.getImage());
		builder.write("</td>");
		builder.write("<td class=\"txt btn-chk-text\"");
		builder.write(" style=\" ");
		renderButtonCssStyles(widgetElement, builder);
		builder.write("\"");
		builder.write(">");
		builder.write("<span class=btn-chk>");
		builder.write(HtmlTransfer.parseInnerText(widgetElement.getText()));
		builder.write("</span>");
		builder.write("</td>");
	}

	private void renderCheckedHtml(ButtonElement widgetElement,
			TagBuilder builder) {
		Boolean selection = widgetElement.getSelection();
		// A null selection counts as unselected, so the attribute appears only for an explicit
		// true.
		if(selection!=null&&selection) builder.write(" sl=true");
	}

	protected abstract String getCurrentStateClass(ButtonElement widgetElement);



}
