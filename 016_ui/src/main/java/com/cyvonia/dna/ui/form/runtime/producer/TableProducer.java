/*
 * Builds a table in a composite. Every child element, whatever its tag, becomes one column through
 * TableColumnProducer. The header height, header visibility, row height and line visibility
 * attributes are applied directly and marked handled, so WidgetProducer's generic attribute pass
 * skips them.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Table;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.Vector;

public class TableProducer extends WidgetProducer<Table> {

	public TableProducer() {
		super("Table");
	}

	@Override
	protected Table createWidget(Widget parent, int style) {
		return new Table((Composite) parent, style);
	}

	@Override
	protected void initChildren() {
		// With no child elements setColumns is never called, and the table keeps the columns it
		// was created with.
		if(element.getChildren().size()==0) return;
		Vector<TableColumn> cols=new Vector<TableColumn>();
		// Columns keep the document order of the child elements.
		for(XMLElement child:element.getChildren()){
			cols.add(new TableColumnProducer().createWidget(child, widget,formRuntime));
		}
		widget.setColumns(cols.toArray(new TableColumn[0]));
	}

	@Override
	protected void handleOwnAttribute() {
		String headerHeight = element.getAttribute("headerHeight");
		if (headerHeight != null) {
			// Marking has to happen here, because setAttribute runs after handleOwnAttribute and
			// checks the handled list.
			handledAttribute("headerHeight");
			widget.setHeaderHeight(new IntegerType(headerHeight).value());
		}

		String headerVisible = element.getAttribute("headerVisible");
		if (headerVisible != null) {
			handledAttribute("headerVisible");
			widget.setHeaderVisible(new BooleanType(headerVisible).value());
		}

		String itemHeight = element.getAttribute("itemHeight");
		if (itemHeight != null) {
			handledAttribute("itemHeight");
			widget.setItemHeight(new IntegerType(itemHeight).value());
		}

		String lineVisible = element.getAttribute("lineVisible");
		if (lineVisible != null) {
			handledAttribute("lineVisible");
			widget.setLineVisible(new BooleanType(lineVisible).value());
		}
	}
}
