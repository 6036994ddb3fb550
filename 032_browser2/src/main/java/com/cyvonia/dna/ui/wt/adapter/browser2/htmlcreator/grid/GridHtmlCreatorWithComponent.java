/*
 * Writes the HTML for a Grid element that hosts components under the CSS class "GridGC". It emits
 * an empty div, then two buttons from one ComboButtonCreator, then the HTML of the element's
 * children, in that order.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboButtonCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;

public class GridHtmlCreatorWithComponent extends
		CompositeHtmlCreator<GridElement> {

	public static final GridHtmlCreatorWithComponent INSTANCE = new GridHtmlCreatorWithComponent();

	private GridHtmlCreatorWithComponent() {
		
	}
	
	public void doCreateHtml(GridElement widgetElement,
			TagBuilder builder) {
		builder.write("<div></div>");
		
	    ComboButtonCreator cbc = new ComboButtonCreator();
	    cbc.setState(1);
	    cbc.setWidgetElement(widgetElement);
	    cbc.createButtonHtml(false, builder);
	    
	    // The same creator is reused, so the second button keeps state 1 and the same element and
	    // differs only by this class name.
	    cbc.setClassName("text-btn-base text-btn-image");
	    cbc.createButtonHtml(false, builder);
	    
	    createChildrenHtml(widgetElement, builder);
	}
	
	protected String getCssClassName(GridElement widgetElement) {
		return "GridGC";
	}
	
}
