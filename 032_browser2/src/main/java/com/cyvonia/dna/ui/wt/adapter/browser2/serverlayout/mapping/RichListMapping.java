/*
 * Gives a rich list a fixed width of 200 and a height just tall enough for all its rows, ignoring
 * both size hints.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

import java.util.List;

/**
 * 计算富列表
 * 
 */
public class RichListMapping extends ControlMapping<RichListElement> {

	@Override
	public Point computeSize(RichListElement element, int wHint, int hHint,
			boolean changed) {
		Point size = new Point(200, 200);
		RichListElement.RichListContent richListContent = element.getContent();
		List<RichListElement.RichListItem> itemList = richListContent.getItemList();
		// Row count is items divided by columns, rounded up: 7 items in 3 columns with line height
		// 20 gives 2 + 1 = 3 rows, so a height of 60. With no item list the height stays 200.
		if(itemList != null){
			size.y = (itemList.size()/element.getColumnCount()
					+(itemList.size()%element.getColumnCount()==0? 0:1))*element.getLineHeight();
		}
		return size;
	}

}
