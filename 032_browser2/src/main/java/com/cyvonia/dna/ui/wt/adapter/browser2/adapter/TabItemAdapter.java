/*
 * Prepares tab items for the browser. If an item is not added through its parent, its first child
 * composite is sized to the tab folder's content bounds and laid out on the server, and then the
 * inherited add runs. Every item uses one shared html creator, and its children are always
 * reported as rendered through the iframe model.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.TabItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.TabFolderMapping;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class TabItemAdapter extends ItemAdapter<TabItemElement> {

	@Override
	public TabItemHtmlCreator getHtmlCreator(TabItemElement element) {
		return TabItemHtmlCreator.INSTANCE;
	}

	@Override
	protected void renderAdd(IOContextImpl ioContext, TabItemElement element, boolean addByParent, boolean append) {
		//add by parent 表示其父亲已经是浏览器中的元素了 因此本身的子对象应该是新建的
		if (!addByParent) {
			// 按页签容器的区域在服务端布局页签内容
			Rectangle rec = TabFolderMapping.getCompositeBounds((TabFolderElement) element.getParent());
			// If the folder mapping returns no bounds, server layout is skipped and the child
			// keeps its current rectangle.
			if (rec != null) {
				// Child 0 must be a CompositeElement, because the cast throws ClassCastException
				// for any other type.
				CompositeElement e = (CompositeElement) element.getChild(0);
				e.setRectanle(rec);
				// The bounds are set before layoutOnServer, so the layout works inside the
				// folder's area.
				e.layoutOnServer();
			}
		}
		// The inherited add runs on both paths, and only after any server layout has finished.
		super.renderAdd(ioContext, element, addByParent, append);
	}

	@Override
	public boolean isRenderChildrenByIframeModel(WidgetElement element) {
		return true;
	}
}
