/*
 * Handles table updates sent by the client. A "selection_model" value replaces the server-side
 * selection, and a "columnwidth_N" name sets the width of column N. Any other name goes to the
 * parent adapter. The table always uses the shared TableHtmlCreator, and needEndScript answers
 * true.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.TableHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.util.StringUtils;

public class TableAdapter extends ListraceAdapter<TableElement> {
	@Override
	public void processClientUpdate(TableElement element, String name, Object value) {
		if (name.equals("selection_model")) { //$NON-NLS-1$
			TableElement listElement = element;
			// An empty string clears the selection, "-1" selects all rows, and any other value is
			// read as a comma-separated list of element eids.
			if (value.equals("")) {//$NON-NLS-1$
				listElement.deselectAll();
			} else if (value.equals("-1")) { //$NON-NLS-1$
				listElement.selectAll();
			} else {
				// For example, "e3,e7" splits into two eids, and each one is looked up in the
				// table's UI container to fill a two-slot array.
				String[] selection = StringUtils.split((String) value, ","); //$NON-NLS-1$
				UIElement[] items = new UIElement[selection.length];
				for (int i = 0; i < selection.length; i++) {
					items[i] = listElement.getUIContainer().getUIElementByEid(selection[i]);
				}
				// Clearing first makes the new selection exactly the list sent, instead of adding
				// it to the rows already selected.
				listElement.deselectAll();
				listElement.select(items);
			}
		} else if (name.startsWith("columnwidth_")) { //$NON-NLS-1$
			try {
				// For example, the name "columnwidth_2" with the value 120 sets the width of
				// columns[2] to 120.
				int index = Integer.parseInt(name.substring("columnwidth_".length())); //$NON-NLS-1$
				// Appending "" lets the value arrive as either a number or a string.
				int width = Integer.parseInt(value + ""); //$NON-NLS-1$
				TableColumn[] columns = element.getColumns();
				columns[index].setWidth(width);
			} catch (Exception e) {
				if (JWTProperty.DEVOLOPE_MODE) {
					LogUtil.log(e);
				}
			}
		} else {
			super.processClientUpdate(element, name, value);
		}
	}

	@Override
	public WidgetHtmlCreator<TableElement> getHtmlCreator(TableElement element) {
		return TableHtmlCreator.INSTANCE;
	}

	protected boolean needEndScript() {
		return true;
	}

}
