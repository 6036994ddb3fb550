/*
 * Builds the browser output for an image-border composite. Rendering always goes through one
 * shared HTML creator. When "css_styles" is transformed, the element's CSS styles are written to
 * the JSON, along with any image border stored under "style_border". Children are rendered in
 * iframe mode only when there is exactly one child and it is a plain composite.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ImageBorderCompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.CssStylesConvertor;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageBorderCompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONException;

public class ImageBorderCompositeAdapter extends CompositeAdapter<ImageBorderCompositeElement> {

	@Override
	public ControlHtmlCreator<ImageBorderCompositeElement> getHtmlCreator(ImageBorderCompositeElement element) {
		return ImageBorderCompositeHtmlCreator.INSTANCE;
	}

	public ImageBorderCompositeAdapter(){
		// The transform is registered in the constructor, so it exists before any property is
		// sent. If the element has no CssStyles, nothing is written for this property.
		addPropertyTransform("css_styles", new PropertyTransform() {
			
			@Override
			public void transformToJSON(ImageBorderCompositeElement element, StreamedJSONObject json, Object oldValue, boolean isInit)
					throws JSONException {
				CssStyles cssStyles = element.getCssStyles();
				if(cssStyles != null){
					json.put("css_styles", CssStylesConvertor.convert(cssStyles));
					ImageBorder ib = (ImageBorder)cssStyles.getProperty("style_border");
					// The border gets its own "style_border" key only when one is present;
					// otherwise only "css_styles" is sent.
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
			// This compares exact classes, not instanceof, so a single child that is a subclass of
			// CompositeElement returns false.
			if(CompositeElement.class == element.getChild(0).getClass()){
				return true;
			}
		}
		return false;
	}
	
}
