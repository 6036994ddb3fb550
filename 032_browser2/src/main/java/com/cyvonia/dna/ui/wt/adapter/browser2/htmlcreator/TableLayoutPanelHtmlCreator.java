/*
 * Produces the overflow CSS for a table layout panel: style bit 0x100 adds horizontal
 * auto-scrolling and bit 0x200 adds vertical auto-scrolling.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.internal.elements.TableLayoutPanelElement;

public class TableLayoutPanelHtmlCreator
extends
CompositeHtmlCreator<TableLayoutPanelElement>{

	@Override
	protected String getElStyle(TableLayoutPanelElement htmlElement){
		String overFlowStyle=null;
		if((htmlElement.getStyle()&0x100)!=0)
			overFlowStyle="overflow-x:auto;";
		// With both bits set the result is "overflow-x:auto;overflow-y:auto;". With neither bit
		// set it stays null.
		if((htmlElement.getStyle()&0x200)!=0){
			if(overFlowStyle==null){
				overFlowStyle="overflow-y:auto;";
			}else{
				overFlowStyle=overFlowStyle+"overflow-y:auto;";
			}
		}
		return overFlowStyle;
	}
	
	public static final TableLayoutPanelHtmlCreator INSTANCE=new TableLayoutPanelHtmlCreator();
}
