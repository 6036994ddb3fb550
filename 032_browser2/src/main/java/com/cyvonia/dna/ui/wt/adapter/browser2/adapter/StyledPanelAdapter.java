/*
 * Builds the browser output for a styled panel. Rendering always goes through one shared HTML
 * creator. When "css_styles" is transformed, the element's CSS styles are written to the JSON,
 * along with any image border stored under "style_border". Children are rendered in iframe mode
 * only when there is exactly one child and it is a plain composite.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.StyledPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.CssStylesConvertor;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.StyledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONException;

public class StyledPanelAdapter extends ControlAdapter<StyledPanelElement> {

	@Override
	public WidgetHtmlCreator<StyledPanelElement> getHtmlCreator(
			StyledPanelElement element) {
		return StyledPanelHtmlCreator.INSTANCE;
	}

	public StyledPanelAdapter(){
		// The transform is registered in the constructor, so it is present for every property
		// send. If the element has no CssStyles, nothing is written.
		addPropertyTransform("css_styles", new PropertyTransform() {
			
			@Override
			public void transformToJSON(StyledPanelElement element, StreamedJSONObject json, Object oldValue, boolean isInit)
					throws JSONException {
				CssStyles cssStyles = element.getCssStyles();
				if(cssStyles != null){
					json.put("css_styles", CssStylesConvertor.convert(cssStyles));
					ImageBorder ib = (ImageBorder)cssStyles.getProperty("style_border");
					// The border gets its own "style_border" key only when present; a style set
					// without one sends just "css_styles".
					if(ib != null){
						json.put("style_border", CssStylesConvertor.covertImageBorder(ib));
					}
				}
			}
			
		});
	}

	@Override
	public boolean isRenderChildrenByIframeModel(WidgetElement element) {
		if(element.getChildrenCount() == 1){
			// This compares exact classes, so one child whose class extends CompositeElement
			// returns false.
			if(CompositeElement.class == element.getChild(0).getClass()){
				return true;
			}
		}
		return false;
	}
	
}
