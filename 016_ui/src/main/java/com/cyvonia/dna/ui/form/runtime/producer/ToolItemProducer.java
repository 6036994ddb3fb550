/*
 * Creates a tool item on a toolbar, whose parent must be a ToolBar. Its selected, enabled and menu
 * attributes are applied directly and marked handled, so the generic pass skips them.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.ToolBar;
import com.cyvonia.dna.ui.wt.widgets.ToolItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ToolItemProducer extends WidgetProducer<ToolItem> {

	public ToolItemProducer() {
		super("ToolItem");
	}

	@Override
	protected ToolItem createWidget(Widget parent, int style) {
		return new ToolItem((ToolBar)(parent), style);
	}

	@Override
	protected void handleOwnAttribute() {
		String selected = element.getAttribute("selected");
		if (selected != null) {
			handledAttribute("selected");
			widget.setSelection(new BooleanType(selected).value());
		}
		
		String menu = element.getAttribute("menu");
		if (menu != null) {
			handledAttribute("menu");
			// The menu value is not set on the widget; instead the runtime is given the value
			// paired with this item.
			formRuntime.putMenu(menu, widget);
		}
		
		String enabled = element.getAttribute("enabled");
		if (enabled != null) {
			handledAttribute("enabled");
			widget.setEnabled(new BooleanType(enabled).value());
		}
	}

	@Override
	protected void initChildren() {
		
	}

}
