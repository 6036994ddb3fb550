/*
 * Builds a tab item in a tab folder. The element's first child element describes the item's inner
 * composite: its attributes style that composite, and its children become the tab's widgets.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.TabFolder;
import com.cyvonia.dna.ui.wt.widgets.TabItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TabItemProducer extends WidgetProducer<TabItem> {

	public TabItemProducer() {
		super("TabItem");
	}

	@Override
	protected TabItem createWidget(Widget parent, int style) {
		TabItem item=new TabItem((TabFolder)parent, style);
		// The composite's id is derived from the folder and the item's position; for example,
		// folder "tabs" with the item at index 1 gives "tabs_1_Composite0". In design mode the
		// composite is also registered in the runtime under that id.
		String sid=item.getParent().getID()+"_"+((TabFolder)parent).indexOf(item)+"_Composite0";
		item.getComposite().setID(sid);
		if(formRuntime.isDesign()){
			formRuntime.setControl(sid, item.getComposite());
		}
		setAttributeForInnerComposite(item.getComposite(), (XMLElement)element.getChildren().get(0));
		return item;
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected void initChildren() {
		for(XMLElement child:((XMLElement)element.getChildren().get(0)).getChildren()){
			WidgetHandle.handle(child, widget.getComposite(),formRuntime);
		}
	}
}
