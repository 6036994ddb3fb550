/*
 * Chooses a tab-folder HTML creator from the element's style bits for top, left or bottom tabs,
 * with right as the fallback.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.BottomTabFolderHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.LeftTabFolderHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.RightTabFolderHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.TabFolderHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.tabfolder.TopTabFolderHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;

public class TabFolderAdapter extends ControlAdapter<TabFolderElement> {
	
	@Override
	public TabFolderHtmlCreator getHtmlCreator(TabFolderElement element) {
		
		// top
		if((element.getStyle() & 0x80) != 0){
			return TopTabFolderHtmlCreator.INSTANCE;
		}
		
		// left
		if((element.getStyle() & 0x4000) != 0){
			return LeftTabFolderHtmlCreator.INSTANCE;
		}
		
		// bottom
		if((element.getStyle() & 0x400) != 0){
			return BottomTabFolderHtmlCreator.INSTANCE;
		}
		
		// The bits are tested in the order top (0x80), left (0x4000), bottom (0x400). A style of
		// 0x480 therefore gets top tabs, and a style with none of the three bits set gets right
		// tabs.
		return RightTabFolderHtmlCreator.INSTANCE;
	}

	
	
}
