/*
 * Creates tree items recursively. Each element becomes an item under a tree or under another item,
 * and its child elements become nested items, so the XML nesting depth becomes the tree depth.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.Tree;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TreeItemAdapter extends WidgetProducer<TreeItem> {

	public TreeItemAdapter() {
		super("TreeItem");
	}

	@Override
	protected TreeItem createWidget(Widget parent, int style) {
		// A Tree parent gives a top-level item; any other parent is cast to TreeItem, giving a
		// nested item.
		if(parent instanceof Tree)
			return new TreeItem((Tree) parent, style);
		else
			return new TreeItem((TreeItem) parent, style);
	}

	@Override
	protected void handleOwnAttribute() {
		String checked = element.getAttribute("checked");
		if (checked != null) {
			handledAttribute("checked");
			widget.setChecked(new BooleanType(checked).value());
		}

		String expanded = element.getAttribute("expanded");
		if (expanded != null) {
			handledAttribute("expanded");
			// Expanded is set before initChildren adds the nested items, because init runs
			// handleOwnAttribute first.
			widget.setExpanded(new BooleanType(expanded).value());
		}
	}

	@Override
	protected void initChildren() {
		for(XMLElement child:element.getChildren()){
			new TreeItemAdapter().handle(child, widget, formRuntime);
		}
	}

}
