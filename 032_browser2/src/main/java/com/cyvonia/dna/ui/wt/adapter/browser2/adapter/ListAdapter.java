/*
 * Turns client selection updates for a list into selection calls on the list element. The list
 * reports that it needs an end script.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.util.StringUtils;

public class ListAdapter extends ListraceAdapter<ListElement> {

	@Override
	public void processClientUpdate(ListElement element, String prop, Object newValue) {
		if (prop.equals("selection_model")){
			ListElement list = element;
			// The client value encodes the selection. An empty string clears it, "-1" selects
			// everything, and anything else is comma-separated element ids; for example, "a,b"
			// selects the elements with ids a and b.
			if(newValue.equals("")){
				list.deselectAll();
			}else if (!newValue.equals("-1")) {

				String[] split = StringUtils.split((String) newValue, ",");
				UIElement[] selected = new UIElement[split.length];
				for (int i = 0; i < split.length; i++) {
					selected[i] = list.getUIContainer().getUIElementByEid(
							split[i]);
				}
				// The old selection is cleared first, so the result is exactly the client's ids
				// rather than an addition to them.
				list.deselectAll();
				list.select(selected);
			} else{
				list.selectAll();
			}
		}else{
			super.processClientUpdate(element, prop, newValue);
		}
	}



	@Override
	public WidgetHtmlCreator<ListElement> getHtmlCreator(ListElement element) {
		return ListHtmlCreator.INSTANCE;
	}
	
	protected boolean needEndScript() {
		return true;
	}
}
