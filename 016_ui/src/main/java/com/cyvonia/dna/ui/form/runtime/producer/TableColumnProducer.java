/*
 * Turns one column element into a table column. Each of text, align, headerAlign, width and type
 * is optional, and an absent attribute leaves the column's default untouched.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.AlignmentType;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.form.type.StringType;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TableColumnProducer {
	public TableColumn createWidget(XMLElement element,Widget parent,FormRuntime formRuntime) {
		TableColumn widget=new TableColumn();
		String text=element.getAttribute("text");
		if(text!=null)
			widget.setText(formRuntime.getTransferredText(new StringType(text).value()));
		String align=element.getAttribute("align");
		if(align!=null)	widget.setAlignment(new AlignmentType(align).value());
		String headerAlign=element.getAttribute("headerAlign");
		if(headerAlign!=null) widget.setHeaderAlignment(new AlignmentType(headerAlign).value());
		String width=element.getAttribute("width");
		if(width!=null) widget.setWidth(new IntegerType(width).value());
		String type=element.getAttribute("type");
		// "number" maps to data type 1 and any other value maps to 0, so "string" and "date" both
		// give 0.
		if(type!=null)
			widget.setDataType(type.equals("number")?1:0);
		return widget;
	}
}
