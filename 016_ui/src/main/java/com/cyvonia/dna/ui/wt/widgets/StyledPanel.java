/*
 * Provides a panel made of two composites, a header area and a content area, created in that order
 * in the constructor. The header is given a CSS class name, and setImageBorder writes a border
 * into the panel's CSS styles.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.internal.elements.StyledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class StyledPanel extends Control {
	
	private Composite headerArea;
	private Composite contentArea;
	
	public StyledPanel(Composite parent) {
		super(parent, 0);
		this.headerArea = this.createComposite(0);
		this.contentArea = this.createComposite(0);
		// The CSS class name is applied to the header only; the content area keeps the default
		// look.
		this.headerArea.setCssClassName("_system_styled_nobackground_"); //不要背景
	}
	
	@Override
	protected WidgetElement createUIElement(int style) { 
        return new StyledPanelElement(style);		
    }
	
	public Composite getHeaderArea(){
		return this.headerArea;
	}
	
	public Composite getContentArea(){
		return this.contentArea;
	}
	
	@Override
	public void clear(){
		this.getHeaderArea().clear(); 
		this.getContentArea().clear(); 
	}
	
	public void setImageBorder(ImageBorder border){
		// The styles are read, changed and written back, so other CSS entries already on the panel
		// are kept and only "style_border" is replaced.
		CssStyles styles = this.getCssStyles();
		styles.setCssStyle("style_border", border);		
		this.setCssStyles(styles);
	}
 
}
