/*
 * Renders a sash form through its shared HTML creator. It sends the split rates from the
 * server-side mapping as "weights". It reports that both its children and their content are
 * rendered in iframe mode, and that it needs an end script.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.SashFormHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.SashFormMapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONException;

public class SashFormAdapter extends ControlAdapter<SashFormElement> {

	@Override
	public WidgetHtmlCreator<SashFormElement> getHtmlCreator(
			SashFormElement element) {
		
		// The "weights" transform is registered inside getHtmlCreator, not in a constructor. It
		// therefore exists only after this method has run at least once.
		addPropertyTransform("weights", new PropertyTransform() {
			
			@Override
			public void transformToJSON(SashFormElement element, StreamedJSONObject json, Object oldValue, boolean isInit)
					throws JSONException {
				json.put("weights", SashFormMapping.getRate(element), false);
			}
		});
		
		return SashFormHtmlCreator.INSTANCE;
	}
	
	@Override
	public boolean isRenderChildrenByIframeModel(WidgetElement element) {
		return true;
	}

	
	public boolean childContentRenderByIframeMode(WidgetElement element) {
		return true;
	}
	
	protected boolean needEndScript() {
		return true;
	}
}
